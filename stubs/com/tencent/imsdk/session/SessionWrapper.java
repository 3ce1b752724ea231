// Stand-in for Tencent IM (its native code can't load on this JVM): only the members this app calls.
package com.tencent.imsdk.session;

import android.app.Application;
import android.content.Context;
import android.os.Build;

public class SessionWrapper {

    /** True when this process is the app's main process (its name is the package name); true when unknown. */
    public static boolean isMainProcess(Context context) {
        String name = null;
        try {
            if (Build.VERSION.SDK_INT >= 28) {
                name = Application.getProcessName();
            }
        } catch (RuntimeException ignored) {
        }
        return name == null || name.equals(context.getPackageName());
    }
}
