/*
 * Collects each c passed to a(c) into a private list, after first passing it to j.a; nothing here
 * removes items, so the list only grows.
 */
package com.orhanobut.logger;

import java.util.ArrayList;
import java.util.List;

class g implements i {

    private final List<c> a;

    g() {
        new ThreadLocal<>();
        a = new ArrayList<>();
    }

    @Override
    public void a(c item) {
        j.a(item);
        a.add(item);
    }
}
