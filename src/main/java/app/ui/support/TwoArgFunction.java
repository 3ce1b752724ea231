/*
 * Declares a two-argument function type that is also a Kotlin Function.
 */
package app.ui.support;

/**
 *  功能接口，可以定义双参数lambda。
 */
public interface TwoArgFunction<P1, P2, R> extends kotlin.Function<R> {

    R apply(P1 first, P2 second);

}
