/*
 * Generic queue contract whose offer returns a boolean and whose poll may throw.
 */
package app.ui.support;

public interface TaskQueue<T> {

    boolean offer(T t);

    T poll() throws Exception;

    boolean isEmpty();

    void clear();

}
