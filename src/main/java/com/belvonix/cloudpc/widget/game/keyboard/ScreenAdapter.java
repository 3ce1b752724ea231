/*
 * Scales a size from design units to pixels using the design_width and design_height metadata in
 * the app's manifest, relative to the current screen width. If the metadata is missing or the
 * package lookup fails, the size is returned unchanged.
 */
package com.belvonix.cloudpc.widget.game.keyboard;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

public class ScreenAdapter {
    public static int scaleToDesign(Context context, int size) {
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null && appInfo.metaData.containsKey("design_width")
                    && appInfo.metaData.containsKey("design_height")) {
                int designWidth = appInfo.metaData.getInt("design_width");
                int designHeight = appInfo.metaData.getInt("design_height");
                // In landscape the screen width is divided by design_height. Example: widthPixels
                // 2400, size 50 and design_height 1200 give 2400*50/1200 = 100. The product
                // widthPixels*size is an int multiplication, done before the float division.
                if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                    return (int)(context.getResources().getDisplayMetrics().widthPixels * size / (float)designHeight);
                // In portrait the divisor is design_width. Example: widthPixels 1080, size 50 and
                // design_width 540 give 100.
                if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
                    return (int)(context.getResources().getDisplayMetrics().widthPixels * size / (float)designWidth);
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        // Reached when either key is absent, the orientation is neither landscape nor portrait, or
        // the package lookup throws.
        return size;
    }
}
