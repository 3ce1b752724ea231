/*
 * Joins the ObserverCallback contract and RxJava's Disposable in a single type.
 */
package app.ui.support;

import io.reactivex.disposables.Disposable;

public interface DisposableCallback<T> extends ObserverCallback<T>, Disposable {
}
