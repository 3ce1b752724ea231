package com.belvonix.cloudpc.common;

public final class App {
    /** Log tag of the app's own messages. */
    public static final String TAG = "cloudpc";
}
