/*
 * Constructing an a builds an h through h.a().a() and then discards it.
 */
package com.orhanobut.logger;

public class a implements c {

    public a() {
        h.a().a();
    }

}
