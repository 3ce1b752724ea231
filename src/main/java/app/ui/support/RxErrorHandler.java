package app.ui.support;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * The app's hooks into RxJavaPlugins.
 */
public final class RxErrorHandler {
    private RxErrorHandler() {
    }

    /** Errors that no subscriber can take go to this consumer. */
    public static void setErrorConsumer(Consumer<? super Throwable> consumer) {
        RxJavaPlugins.setErrorHandler(consumer);
    }

    public static <T> Observable<T> wrap(Observable<T> source) {
        return RxJavaPlugins.onAssembly(source);
    }
}
