package app.ui.support;

/**
 * A provider that builds its value from a module (the role of dagger.internal.Factory).
 */
public interface Factory2<T> extends InstanceProvider<T> {
}
