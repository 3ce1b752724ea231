/*
 * Base for connectable-style observables whose refCount() passes the source through publishAlt,
 * then wraps it in ObservableRefCount and RxErrorHandler.wrap. Subclasses supply connect, which
 * receives a consumer for the connection handle.
 */
package app.ui.support;

import io.reactivex.Observable;
import io.reactivex.internal.operators.observable.ObservablePublishAlt;
import io.reactivex.internal.operators.observable.ObservableRefCount;

public abstract class SharedObservable<T> extends Observable<T> {

    // A classic publish source is replaced by the alternative publish implementation
    @SuppressWarnings("unchecked")
    private SharedObservable<T> publishAlt() {

        // Only instances of d1 are rebuilt, around the value of a(); every other instance passes
        // through unchanged.
        if (this instanceof io.reactivex.internal.operators.observable.d1) {
            return RxErrorHandler.wrap(new ObservablePublishAlt(
                    ((io.reactivex.internal.operators.observable.d1) this).a()
            ));
        }

        return this;
    }

    public Observable<T> refCount() {
        return RxErrorHandler.wrap(new ObservableRefCount<>(publishAlt()));
    }

    public abstract void connect(ValueConsumer<? super io.reactivex.disposables.b> connection);
}
