// Stand-in for UMeng share (not served here; UMeng common is): only the members this app calls.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }
}
