/*
 * Countdown popup with a button that leads to the remote PC, using dialog_count_down; it only has
 * an Activity constructor. The countdown line can be set as plain text or Spanned, and the
 * button's text and listener come from the caller. The dialog keeps no timer of its own, so
 * callers must update the text on each tick.
 */
package com.belvonix.cloudpc.utils;

import android.app.Activity;
import android.content.Context;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.belvonix.cloudpc.R;

/**
 * Description :连接云电脑倒计时弹窗<br>
 */
public class RxDialogCountDownConnect extends RxDialog {
    private TextView gotoRemoteButton;
    private TextView countDownText;

    public RxDialogCountDownConnect(Activity context) {
        super(context);
        initView();
    }


    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_count_down, null);
        countDownText = view.findViewById(R.id.tv_count_down);
        gotoRemoteButton = view.findViewById(R.id.tv_goto_remote);
        setDialogWidth();
        setContentView(view);
    }

    /**
     * Writes the same view as setCountDownHtml; whichever runs last wins.
     */
    public void setCountDownText(String text) {
        countDownText.setText(text);
    }

    public void setGotoRemoteText(String text) {
        gotoRemoteButton.setText(text);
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
            // A 1440 px screen gives 1440 - 360 = 1080 px.
            setDialogWidth(dialogWidth);
        }

    }

    public void setCountDownHtml(Spanned text) {
        countDownText.setText(text);
    }

    /**
     * The listener must dismiss the dialog itself, since RxDialog disables cancelling.
     */
    public void setGotoRemoteListener(View.OnClickListener listener) {
        gotoRemoteButton.setOnClickListener(listener);
    }
}
