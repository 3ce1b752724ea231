/*
 * Countdown that turns a TextView into a timed resend button. While it ticks, the view is not
 * clickable and shows the seconds left. When it finishes, the view shows the prompt text again and
 * becomes clickable. With showBackground set, the background switches between grey and blue
 * rounded drawables on the same schedule. Callers create it and call start().
 */
package com.belvonix.cloudpc.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.belvonix.cloudpc.R;

public class CountTimerUtils extends CountDownTimer {
    private TextView textView;
    private boolean showBackground;

    /**
     * @param textView          textView控件
     * @param showBackground    是否显示背景颜色
     * @param millisInFuture    总时长
     * @param countDownInterval 间隔时间
     */
    public CountTimerUtils(TextView textView, long millisInFuture, long countDownInterval, boolean showBackground) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
        this.showBackground = showBackground;
    }

    @Override
    public void onFinish() { //计时完毕时触发
        textView.setText("获取验证码");
        if (showBackground)
            textView.setBackgroundResource(R.drawable.btn_radius_blue_bg);
        textView.setClickable(true);

    }

    @Override
    public void onTick(long millisUntilFinished) {  //计时过程显示
        textView.setClickable(false);
        // Integer division truncates, so 59800 ms left shows as 59s.
        textView.setText(millisUntilFinished / 1000 + "s");
        if (showBackground)
            textView.setBackgroundResource(R.drawable.btn_radius_grey_bg);
    }
}
