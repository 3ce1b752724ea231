/*
 * Confirm/cancel popup for connecting to a cloud PC, built on RxDialog with the dialog_connect
 * layout. Construction inflates the layout, finds the two buttons and the message view, sizes the
 * dialog to three quarters of the screen width and installs the view. Callers then set the message
 * and the click listeners.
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
 * Description :连接云电脑弹窗<br>
 */
public class RxDialogConnect extends RxDialog {
    private TextView confirmButton;
    private TextView cancelButton;
    private TextView contentText;

    public RxDialogConnect(Context context) {
        super(context);
        initView();
    }

    /**
     * Does the same setup as the Context constructor.
     */
    public RxDialogConnect(Activity context) {
        super(context);
        initView();
    }



    private void initView() {
        // Inflated with a null parent, so the root layout params in dialog_connect are ignored and
        // the window size set below governs.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_connect, null);
        confirmButton = view.findViewById(R.id.tv_sure);
        cancelButton = view.findViewById(R.id.tv_cancel);
        contentText = view.findViewById(R.id.tv_content);
        setDialogWidth();
        setContentView(view);
    }


    /**
     * Takes Spanned so parts of the message can carry styling.
     */
    public void setContentText(Spanned text) {
        contentText.setText(text);
    }

    public void setConfirmListener
            (View.OnClickListener listener) {
        // Setting a listener does not make the button dismiss; since the dialog cannot be
        // cancelled, the listener has to call dismiss.
        confirmButton.setOnClickListener(listener);
    }

    public void setCancelListener(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }

    /**
     * 设置dialog大小，以屏幕宽度的3/4大小显示
     */
    private void setDialogWidth() {

        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // Without a WindowManager, no width is applied and the window keeps its current size.
        if (windowManager != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(metrics);
            int screenWidth = metrics.widthPixels;
            // A 1080 px screen gives 1080 - 270 = 810 px; the quarter is rounded down first, so
            // 1081 px gives 1081 - 270 = 811 px.
            int dialogWidth = screenWidth - screenWidth / 4;
            setDialogWidth(dialogWidth);
        }

    }
}
