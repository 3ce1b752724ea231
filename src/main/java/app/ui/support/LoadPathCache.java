package app.ui.support;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Caches one load path per data, resource and transcode class triple; every cache access holds the
 * cache's own lock.
 */
public class LoadPathCache {
  private final AtomicReference<MultiClassKey> keyHolder = new AtomicReference<>();
  private final LruCache<MultiClassKey, com.bumptech.glide.load.engine.LoadPath<?, ?, ?>> cache = new LruCache<>();

  /**
   * Singleton empty path, stored in place of a null path.
   */
  @SuppressWarnings("unchecked")
  private static final com.bumptech.glide.load.engine.LoadPath<?, ?, ?> EMPTY_PATH = new com.bumptech.glide.load.engine.LoadPath<>(
      Object.class,
      Object.class,
      Object.class,
      Collections.singletonList(
          new com.bumptech.glide.load.engine.DecodePath<>(
              Object.class,
              Object.class,
              Object.class,
              Collections.emptyList(),
              new DecodeListener<>(),
              null)),
      null);

  /**
   * Returns true if the given {@link com.bumptech.glide.load.engine.LoadPath} is the singleton empty path.
   */
  public boolean isEmptyPath(com.bumptech.glide.load.engine.LoadPath<?, ?, ?> path) {
    return EMPTY_PATH.equals(path);
  }

  /**
   * Returns the cached load path for the given classes, the singleton empty path if a null path
   * was put for them, or null if nothing is cached for them yet.
   */
  @SuppressWarnings("unchecked")
  public <Data, TResource, Transcode> com.bumptech.glide.load.engine.LoadPath<Data, TResource, Transcode> get(Class<Data> dataClass,
      Class<TResource> resourceClass, Class<Transcode> transcodeClass) {
    final com.bumptech.glide.load.engine.LoadPath<Data, TResource, Transcode> result;
    MultiClassKey key = getKey(dataClass, resourceClass, transcodeClass);
    synchronized (cache) {
      result = (com.bumptech.glide.load.engine.LoadPath<Data, TResource, Transcode>) cache.get(key);
    }
    // Hands the lookup key back for reuse once the lookup is done, so the next get may overwrite
    // its classes.
    keyHolder.set(key);
    return result;
  }

  /**
   * Caches the load path for the given classes; a null path is stored as the singleton
   * {@link #EMPTY_PATH}.
   */
  public void put(
      Class<?> dataClass,
      Class<?> resourceClass,
      Class<?> transcodeClass,
      com.bumptech.glide.load.engine.LoadPath<?, ?, ?> path) {
    synchronized (cache) {
      // Stores a fresh key, not the recycled lookup key: later gets rewrite that key's classes and
      // would corrupt a stored entry.
      cache.put(new MultiClassKey(dataClass, resourceClass, transcodeClass),
                path == null ? EMPTY_PATH : path);
    }
  }

  // Reuses the key released by the last lookup instead of allocating a new one.
  private MultiClassKey getKey(Class<?> dataClass, Class<?> resourceClass, Class<?> transcodeClass) {
    // getAndSet(null) gives the held key to one caller only; a concurrent caller sees null and
    // allocates its own key.
    MultiClassKey key = keyHolder.getAndSet(null);
    if (key == null) {
      key = new MultiClassKey();
    }
    key.set(dataClass, resourceClass, transcodeClass);
    return key;
  }
}
