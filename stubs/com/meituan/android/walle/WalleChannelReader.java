// Stand-in for Walle (not served here): only the members this app calls.
package com.meituan.android.walle;

import android.content.Context;

public class WalleChannelReader {

    /** A test apk is built without a Walle channel block, so the default is the channel. */
    public static String getChannel(Context context, String defaultChannel) {
        return defaultChannel;
    }
}
