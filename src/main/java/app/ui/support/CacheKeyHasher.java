/*
 * Maps each Glide cache key to the hex form of its SHA-256 digest. Results are kept in a
 * KeyValueCache built with a size of 1000. MessageDigest instances come from a thread-safe pool of
 * 10 holders, so concurrent callers each hash with their own digest instead of sharing one.
 */
package app.ui.support;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Computes and caches a SHA-256 based string for each cache key.
 */
public class CacheKeyHasher {
    private final KeyValueCache<com.bumptech.glide.load.c, String> keyCache = new KeyValueCache<>(1000L);
    private final ObjectPool<HashHolder> digestPool =
            ObjectPools.threadSafe(
                    10,
                    new ObjectPools.Factory<HashHolder>() {
                        @Override
                        public HashHolder create() {
                            try {
                                // A missing SHA-256 provider becomes an unchecked exception,
                                // because the pool factory's create method cannot throw a checked
                                // one.
                                return new HashHolder(MessageDigest.getInstance("SHA-256"));
                            } catch (NoSuchAlgorithmException e) {
                                throw new RuntimeException(e);
                            }
                        }
                    });

    private String computeHash(com.bumptech.glide.load.c key) {
        HashHolder hashHolder = Preconditions.checkNotNull(digestPool.acquire());
        try {
            // The key writes its own bytes into the pooled digest. digest() then returns the hash
            // and resets the digest, so the holder goes back to the pool ready for the next key.
            key.a(hashHolder.messageDigest);
            return HexUtil.toHex(hashHolder.messageDigest.digest());
        } finally {
            // Releasing in finally returns the holder to the pool even if the key's write or the
            // hex conversion throws.
            digestPool.release(hashHolder);
        }
    }

    public String getSafeKey(com.bumptech.glide.load.c key) {
        String safeKey;
        // The lock covers only the get and the put, and hashing runs outside it. Two threads that
        // miss on the same key may both compute the hash, and both get the same string.
        synchronized (keyCache) {
            safeKey = keyCache.get(key);
        }

        if (safeKey == null) {
            safeKey = computeHash(key);
        }

        // This put runs on cache hits as well as misses, so a found value is stored again.
        synchronized (keyCache) {
            keyCache.put(key, safeKey);
        }

        return safeKey;
    }

    private static final class HashHolder implements ObjectPools.Poolable {
        final MessageDigest messageDigest;
        private final StateTracker stateVerifier = StateTracker.create();

        HashHolder(MessageDigest messageDigest) {
            this.messageDigest = messageDigest;
        }

        @Override
        public StateTracker getStateVerifier() {
            return stateVerifier;
        }
    }
}
