/*
 * Supplies a ResultView from an AppModule. get, provide and provideChecked all end in
 * module.provideResultView(), and the result is checked with Preconditions.requireNonNullMessage
 * before it is returned. create is a static alternative to the constructor.
 */
package app.ui.support;

public final class ProvidedInstanceFactory implements Factory2<ResultView> {
  private final AppModule module;

  public ProvidedInstanceFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public ResultView get() {
    return provide(module);
  }

  public static ResultView provide(AppModule instance) {
    return provideChecked(instance);
  }

  public static ResultView provideChecked(AppModule instance) {
    ResultView resultView = instance.provideResultView();
    Preconditions.requireNonNullMessage(resultView, "Cannot return null from a non-@Nullable @Provides method");
    return resultView;
  }

  public static ProvidedInstanceFactory create(AppModule module) {
    return new ProvidedInstanceFactory(module);
  }
}
