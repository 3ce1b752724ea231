package com.belvonix.cloudpc.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.belvonix.cloudpc.common.BaseApplication;

import java.lang.ref.WeakReference;

/**
 * Toasts that may be asked for from any thread: each one is posted to the main looper.
 */
public class ThreadToast {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final WeakReference<Context> contextRef;

    public ThreadToast(WeakReference<Context> contextRef) {
        this.contextRef = contextRef;
    }

    /**
     * Short toast in the middle of the screen. Nothing shows for an empty text or a context that
     * is gone.
     */
    public void showCenteredToast(String text) {
        MAIN.post(() -> {
            Context context = contextRef.get();
            if (context == null || TextUtils.isEmpty(text)) {
                return;
            }
            Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        });
    }

    public static void showLongToast(String text) {
        MAIN.post(() -> Toast.makeText(BaseApplication.Companion.getCurrentApp(), text, Toast.LENGTH_LONG).show());
    }
}
