/*
 * a(c) passes each item to j.a and then to a shared g, which stores it.
 */
package com.orhanobut.logger;

public final class f {

    private static i a = new g();

    public static void a(c item) {
        j.a(item);
        a.a(item);
    }
}
