package app.ui.support;

/**
 * A function that accepts two arguments and produces a result.
 * Its method may throw checked exceptions.
 */
public interface ThrowingBiFunction<T1, T2, R> {
    /**
     * Applies this function to the given arguments.
     *
     * @param t the first function argument
     * @param u the second function argument
     * @return the function result
     * @throws Exception all exceptions that can be thrown by your implementation.
     */
    R apply(T1 t, T2 u) throws Exception;
}
