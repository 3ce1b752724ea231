/*
 * Dialog showing protocol text with two clickable ranges, each opening a WebViewActivity on a URL
 * taken from AppPreferences, plus confirm and cancel buttons whose listeners the caller sets. The
 * views are inflated and the text is built in the constructor, so the setters work right after
 * construction. The dialog width is set to three quarters of the screen.
 */
package com.belvonix.cloudpc.utils;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.belvonix.cloudpc.R;
import com.belvonix.cloudpc.view.base.WebViewActivity;

public class RxDialogProtocol extends RxDialog {

    private TextView sureView;
    private TextView contentView;
    private TextView cancelView;

    public RxDialogProtocol(Activity context) {
        super(context);
        initViews();
    }

    public void setCancelListener(View.OnClickListener listener) {
        cancelView.setOnClickListener(listener);
    }

    public void setSureListener(View.OnClickListener listener) {
        sureView.setOnClickListener(listener);
    }

    private void initViews() {
        View customView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_home_protocol, null);
        sureView = (TextView) customView.findViewById(R.id.tv_sure);
        contentView = (TextView) customView.findViewById(R.id.tv_content);
        cancelView = (TextView) customView.findViewById(R.id.tv_cancel);
        //设置TextView显示超链接内容
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        // 去掉点击超链接时的阴影
        contentView.setHighlightColor(Color.TRANSPARENT);
        //设置文本内容
        SpannableStringBuilder builder = new SpannableStringBuilder("");

        //选择需要点击的文字1

        //ClickableSpan 可点击文字的处理
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebViewActivity.Companion.start(context, AppPreferences.Companion.getPaUrl(), "");
            }

            //对TextPaint进行配置 ，ds相当于 TextPaint
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ds.linkColor);// 设置超链接文字颜色
                ds.setUnderlineText(false);// 去掉下划线
            }
        };
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor(""));

        // Offsets are character indexes into the builder's text with an exclusive end, so 63 to 69
        // covers six characters. Changing the text means moving these offsets with it.
        // EXCLUSIVE_EXCLUSIVE keeps the span from growing when text is inserted at either edge.
        builder.setSpan(clickableSpan, 63, 69, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(colorSpan, 63, 69, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        //选择需要点击的文字2
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebViewActivity.Companion.start(context, AppPreferences.Companion.getUaUrl(), "");

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ds.linkColor);// 设置超链接文字颜色
                ds.setUnderlineText(false);// 去掉下划线
            }
        };
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(Color.parseColor(""));

        // The second link covers 70 to 78, eight characters, starting one character after the
        // first link ends.
        builder.setSpan(clickableSpan2, 70, 78, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(colorSpan2, 70, 78, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        //设置文字
        contentView.setText(builder);
        updateDialogWidth();
        setContentView(customView);
    }

    private void updateDialogWidth() {
        WindowManager wm = (WindowManager) getContext().getSystemService("");
        if (wm != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);
            int screenWidth = metrics.widthPixels;
            // Keeps three quarters of the screen width: 1080 px gives 1080 - 270 = 810 px.
            int dialogWidth = screenWidth - (screenWidth / 4);
            setDialogWidth(dialogWidth);
        }
    }
}
