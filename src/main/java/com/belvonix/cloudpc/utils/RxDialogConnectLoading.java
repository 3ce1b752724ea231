/*
 * Loading popup shown while a cloud PC connection is being made, using the dialog_connect_loading
 * layout at three quarters of the screen width. Instead of a listener setter it exposes the cancel
 * view, so callers attach their own handling through getCancelView.
 */
package com.belvonix.cloudpc.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.belvonix.cloudpc.R;

/**
 * Description :连接云电脑loading对话框<br>
 */
public class RxDialogConnectLoading extends RxDialog {
    private TextView cancelView;
    private TextView contentText;

    public RxDialogConnectLoading(Context context) {
        super(context);
        initView();
    }


    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_connect_loading, null);
        cancelView = view.findViewById(R.id.tv_cancel);
        contentText = view.findViewById(R.id.tv_content);
        setDialogWidth();
        setContentView(view);
    }


    /**
     * Takes plain text, unlike the Spanned setters on the connect and queue dialogs.
     */
    public void setContentText(String text) {
        contentText.setText(text);
    }



    /**
     * Returns the view looked up in initView; it is null if the layout has no tv_cancel.
     */
    public TextView getCancelView() {
        return cancelView;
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
            // Same three-quarter width as the other connect dialogs: a 720 px screen gives 720 -
            // 180 = 540 px.
            int dialogWidth = screenWidth - screenWidth / 4;
            setDialogWidth(dialogWidth);
        }

    }
}
