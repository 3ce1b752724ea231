/*
 * An empty implementation of d; h.b.a() creates one as the default when no d has been set.
 */
package com.orhanobut.logger;

public class e_2 implements d {
}
