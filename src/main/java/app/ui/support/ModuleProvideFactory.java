/*
 * Yields a WebViewContract by asking an AppModule for it. The static helpers let callers skip
 * building a factory, and provideChecked passes each result to Preconditions.requireNonNullMessage
 * before returning it.
 */
package app.ui.support;

public final class ModuleProvideFactory implements Factory2<WebViewContract> {
  private final AppModule module;

  public ModuleProvideFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public WebViewContract get() {
    // Nothing is cached here, so every get asks the module again.
    return provide(module);
  }

  public static WebViewContract provide(AppModule instance) {
    return provideChecked(instance);
  }

  public static ModuleProvideFactory create(AppModule module) {
    return new ModuleProvideFactory(module);
  }

  public static WebViewContract provideChecked(AppModule instance) {
    WebViewContract result = instance.provideWebViewContract();
    Preconditions.requireNonNullMessage(result, "Cannot return null from a non-@Nullable @Provides method");
    return result;
  }
}
