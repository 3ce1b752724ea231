package app.ui.support;

/**
 * Wraps a provider so that its value is made once, on the first get, and then kept
 * (the role of dagger.internal.DoubleCheck).
 */
public final class CachedProvider<T> implements InstanceProvider<T> {
    private InstanceProvider<T> source;
    private volatile T instance;

    private CachedProvider(InstanceProvider<T> source) {
        this.source = source;
    }

    public static <T> InstanceProvider<T> wrap(InstanceProvider<T> source) {
        return source instanceof CachedProvider ? source : new CachedProvider<>(source);
    }

    @Override
    public T get() {
        if (instance == null) {
            synchronized (this) {
                if (instance == null) {
                    instance = source.get();
                    source = null;
                }
            }
        }
        return instance;
    }
}
