/*
 * Supplies FindPasswordPresenter instances from an AppModule. get() goes through
 * provideFindPasswordPresenter to provideChecked, which asks the module and passes the result
 * through Preconditions.checkNotNull before returning it. Nothing is cached here, so each get()
 * asks the module again.
 */
package app.ui.support;

public final class FindPasswordPresenterFactory implements Factory2<FindPasswordPresenter> {
  private final AppModule source;
  
  public FindPasswordPresenterFactory(AppModule paramAppModule) {
    this.source = paramAppModule;
  }
  
  public static FindPasswordPresenter provideChecked(AppModule paramAppModule) {
    FindPasswordPresenter presenter = paramAppModule.provideFindPasswordPresenter();
    Preconditions.checkNotNull(presenter, "Cannot return null from a non-@Nullable @Provides method");
    return presenter;
  }
  
  @Override
  public FindPasswordPresenter get() {
    return provideFindPasswordPresenter(this.source);
  }
  
  public static FindPasswordPresenter provideFindPasswordPresenter(AppModule paramAppModule) {
    return provideChecked(paramAppModule);
  }
  
  public static FindPasswordPresenterFactory create(AppModule paramAppModule) {
    return new FindPasswordPresenterFactory(paramAppModule);
  }
}
