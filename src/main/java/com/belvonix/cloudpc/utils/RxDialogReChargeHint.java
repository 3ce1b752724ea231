/*
 * Dialog with cancel and recharge buttons from the dialog_recharge_hint layout. The constructor
 * inflates the views and sets the width to three quarters of the screen, and callers attach the
 * click listeners afterwards.
 */
package com.belvonix.cloudpc.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.belvonix.cloudpc.R;

public class RxDialogReChargeHint extends RxDialog {

    private TextView cancelView;
    private TextView rechargeView;

    public RxDialogReChargeHint(Context context) {
        super(context);
        initViews();
    }

    public void setCancelListener(View.OnClickListener listener) {
        cancelView.setOnClickListener(listener);
    }

    public void setRechargeListener(View.OnClickListener listener) {
        rechargeView.setOnClickListener(listener);
    }

    private void initViews() {
        View customView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_recharge_hint, null);
        cancelView = (TextView) customView.findViewById(R.id.tv_cancel);
        rechargeView = (TextView) customView.findViewById(R.id.goto_recharge);
        updateDialogWidth();
        setContentView(customView);
    }

    private void updateDialogWidth() {
        // If no window service is returned, this class sets no width.
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);
            int screenWidth = metrics.widthPixels;
            // Integer division drops the remainder: a 1081 px screen gives 1081 - 270 = 811 px.
            int dialogWidth = screenWidth - (screenWidth / 4);
            setDialogWidth(dialogWidth);
        }
    }
}
