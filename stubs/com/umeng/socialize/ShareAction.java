// Stand-in for UMeng share (not served here; UMeng common is): only the members this app calls.
// The share board needs the WeChat/QQ apps, which are absent: open() ends as a board the user closed.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private UMWeb web;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private UMShareListener listener;

    public ShareAction(Activity activity) {
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        this.displayList = list;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void open() {
        if (listener == null || displayList.length == 0) {
            return;
        }
        UMShareListener l = listener;
        SHARE_MEDIA platform = displayList[0];
        new Handler(Looper.getMainLooper()).post(() -> l.onCancel(platform));
    }
}
