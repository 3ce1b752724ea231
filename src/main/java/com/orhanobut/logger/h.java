/*
 * Builds an h through the nested builder b, which fills in default values and supplies an e_2 when
 * no d has been set.
 */
package com.orhanobut.logger;

/**
 * Inside h, the name b refers to the nested builder, not to the interface com.orhanobut.logger.b
 * that h implements.
 */
public class h implements com.orhanobut.logger.b {

    public static b a() {
        return new b();
    }

    private h(b builder) {
        j.a(builder);
        int methodCount = builder.a_3;
        int methodOffset = builder.b;
        boolean showThreadInfo = builder.a_5;
        d adapter = builder.a;
        String tag = builder.a_6;
    }

    public static class b {

        d a;

        int a_3 = 2;
        int b = 0;
        boolean a_5 = true;
        String a_6 = "PRETTY_LOGGER";

        private b() {
        }

        public h a() {

            if (a == null) {
                a = new e_2();
            }

            return new h(this);
        }
    }
}
