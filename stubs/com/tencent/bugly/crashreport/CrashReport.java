// Stand-in for Bugly (its AAR reports to Bugly's own servers and ships only Android native code): only the
// members this app calls. It uploads nothing; it only logs that it was initialized.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        Log.i("CrashReport", "initialized (stand-in, nothing is reported): " + appId);
    }
}
