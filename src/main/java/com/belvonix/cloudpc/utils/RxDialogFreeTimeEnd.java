/*
 * Two-button popup shown when free usage time ends, built on the dialog_home_complete layout with
 * confirm and cancel actions. Both constructors run the same initView. It binds the buttons, sizes
 * the window to three quarters of the screen and installs the layout.
 */
package com.belvonix.cloudpc.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.belvonix.cloudpc.R;

/**
 * Description :免费时长结束弹窗<br>
 */
public class RxDialogFreeTimeEnd extends RxDialog {
    private TextView sureButton;
    private TextView cancelButton;

    public RxDialogFreeTimeEnd(Context context) {
        super(context);
        initView();
    }

    public RxDialogFreeTimeEnd(Activity context) {
        super(context);
        initView();
    }



    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_home_complete, null);
        sureButton = view.findViewById(R.id.tv_sure);
        cancelButton = view.findViewById(R.id.tv_cancel);
        setDialogWidth();
        setContentView(view);
    }


    /**
     * Neither button closes the dialog by itself; since RxDialog blocks cancelling, these
     * listeners must call dismiss.
     */
    public void setSureListener
            (View.OnClickListener listener) {
        sureButton.setOnClickListener(listener);
    }

    public void setCancelListener(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }

    /**
     * 设置dialog大小，以屏幕宽度的3/4大小显示
     */
    private void setDialogWidth() {

        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(metrics);
            int screenWidth = metrics.widthPixels;
            int dialogWidth = screenWidth - screenWidth / 4;
            // A 1080 px screen gives 1080 - 270 = 810 px; without a WindowManager no width is
            // applied.
            setDialogWidth(dialogWidth);
        }

    }
}
