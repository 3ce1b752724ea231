/*
 * Static null checks. The requireNonNull pair throws NullPointerException, with or without a
 * message, and returns the argument for chaining; notNull and checkNotNull are aliases of that
 * pair. checkInitialized and its alias required throw IllegalStateException instead.
 */
package app.ui.support;

public final class Preconditions {
    public static <T> T requireNonNull(T obj) {
        if (obj == null) {
            throw new NullPointerException();
        }

        return obj;
    }

    public static <T> T requireNonNullMessage(T obj, String message) {
        if (obj == null) {
            throw new NullPointerException(message);
        }
        return obj;
    }

    public static <T> void checkInitialized(T property, Class<T> clazz) {
        if (property == null) {
            // For example, with String.class the message reads "java.lang.String must be set".
            throw new IllegalStateException(clazz.getCanonicalName() + " must be set");
        }
    }

    public static <T> void required(T property, Class<T> clazz) {
        checkInitialized(property, clazz);
    }

    public static <T> T notNull(T obj) {
        return requireNonNull(obj);
    }

    public static <T> T notNull(T obj, String message) {
        return requireNonNullMessage(obj, message);
    }

    public static <T> T checkNotNull(T obj) {
        return requireNonNull(obj);
    }

    public static <T> T checkNotNull(T obj, String message) {
        return requireNonNullMessage(obj, message);
    }
}
