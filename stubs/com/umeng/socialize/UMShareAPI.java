// Stand-in for UMeng share (not served here; UMeng common is): only the members this app calls.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /** No platform app (WeChat, QQ) is installed here, so no share or sign-in result ever comes back. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
