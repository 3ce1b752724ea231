/*
 * Makes an activity draw under a status bar of a chosen colour: the window is told to paint the
 * bar background, the decor view is laid out full screen with stable insets, and the first view of
 * the content frame decides whether it is padded below the bar.
 */
package com.belvonix.cloudpc.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtils {

    /**
     * Draws the content under a status bar of the given colour; darkFont asks for dark icons,
     * fitsSystemWindows keeps the first content view below the bar.
     */
    public static void setStatusBar(Activity activity, boolean darkFont, boolean fitsSystemWindows, int color) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        // Below API 23 darkFont has no effect and the icons keep the system's default colour.
        if (darkFont && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Before a content view is set the frame is empty, and the padding choice is skipped.
        if (content.getChildCount() > 0) {
            content.getChildAt(0).setFitsSystemWindows(fitsSystemWindows);
        }
    }

    public static void setStatusBarStyle(Activity activity, boolean darkFont, boolean fitsSystemWindows, int color) {
        setStatusBar(activity, darkFont, fitsSystemWindows, color);
    }
}
