package app.ui.support;

/**
 * Supplies an instance of T (the role of javax.inject.Provider).
 */
public interface InstanceProvider<T> {
    T get();
}
