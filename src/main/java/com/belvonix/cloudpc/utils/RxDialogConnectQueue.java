/*
 * Popup offering to join the connection queue, built on dialog_connect_queue. It shows a
 * queue-position text and three caller-wired actions: confirm, cancel and go to membership.
 * initView binds all four views, applies the three-quarter screen width and installs the layout,
 * so every setter works right after construction.
 */
package com.belvonix.cloudpc.utils;

import android.content.Context;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.belvonix.cloudpc.R;

/**
 * Description :连接云电脑弹窗加入队列<br>
 */
public class RxDialogConnectQueue extends RxDialog {
    private TextView sureButton;
    private TextView cancelButton;
    private TextView queueNumberText;
    private TextView gotoMemberButton;

    public RxDialogConnectQueue(Context context) {
        super(context);
        initView();
    }


    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_connect_queue, null);
        sureButton = view.findViewById(R.id.tv_sure);
        cancelButton = view.findViewById(R.id.tv_cancel);
        queueNumberText = view.findViewById(R.id.tv_queue_number);
        gotoMemberButton = view.findViewById(R.id.tv_goto_member);
        setDialogWidth();
        setContentView(view);
    }


    /**
     * Takes Spanned so styled segments can appear inside the queue message.
     */
    public void setQueueNumberText(Spanned text) {
        queueNumberText.setText(text);
    }

    public void setSureListener
            (View.OnClickListener listener) {
        sureButton.setOnClickListener(listener);
    }

    public void setCancelListener(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }

    public void setGotoMemberListener(View.OnClickListener listener) {
        // None of these listeners dismiss the dialog by themselves; because it cannot be
        // cancelled, a listener must close it.
        gotoMemberButton.setOnClickListener(listener);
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
            // An 800 px screen gives 800 - 200 = 600 px.
            int dialogWidth = screenWidth - screenWidth / 4;
            setDialogWidth(dialogWidth);
        }

    }

    /**
     * Gives callers the button itself, so they can change it beyond its click listener.
     */
    public TextView getGotoMemberButton() {
        return gotoMemberButton;
    }
}
