/*
 * Generic marker interface that adds a result type parameter R to ResultTypeBase and declares no
 * members of its own.
 */
package app.ui.support;

public interface ResultType<R> extends ResultTypeBase {
}
