/*
 * Single-method callback that receives a loading state as an int rather than a boolean.
 */
package app.ui.support;

public interface LoadingListener {
    void setLoading(int isLoading);
}
