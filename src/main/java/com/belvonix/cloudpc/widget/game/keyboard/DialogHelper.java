/*
 * Builds a dialog on the given activity that shows the view alone. The title feature is requested
 * before setContentView, because Android refuses window features once content is set. The window
 * background is made transparent, so only the view's own drawing shows. The dialog is returned
 * unshown, so the caller calls show().
 */
package com.belvonix.cloudpc.widget.game.keyboard;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

/**
 * Plain dialog showing the given view, without title or window background.
 */
public class DialogHelper {
    public static Dialog createDialog(Activity activity, View view) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }
}
