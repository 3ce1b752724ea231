/*
 * Extends io.reactivex.g with a test method that returns a boolean for each value.
 */
package app.ui.support;

public interface FilteredObserver<T> extends io.reactivex.g<T> {
    boolean test(T value);
}
