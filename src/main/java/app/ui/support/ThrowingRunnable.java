/*
 * Like Runnable, except that run may throw any checked Exception to its caller.
 */
package app.ui.support;

public interface ThrowingRunnable {

    void run() throws Exception;

}
