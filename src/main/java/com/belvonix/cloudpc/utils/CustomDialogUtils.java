/*
 * Dialog set up through its nested Builder. The content view, cancelability, size and optional
 * theme are captured at build time and applied in onCreate, which also centers the window. A width
 * or height of zero or less falls back to defaults. So a Builder with no size gives a wrap-content
 * height and a width of the screen width minus 80 dp.
 */
package com.belvonix.cloudpc.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class CustomDialogUtils extends Dialog{
    private Context context;
    private int height;
    private int width;
    private boolean cancelable;
    private View contentView;
    /**
     * Copies every Builder setting and keeps no reference to the builder, so later Builder changes
     * do not affect this dialog.
     */
    private CustomDialogUtils(Builder builder) {
        super(builder.context);
        this.context = builder.context;
        this.height = builder.height;
        this.width = builder.width;
        this.cancelable = builder.cancelable;
        this.contentView = builder.contentView;
    }

    private CustomDialogUtils(Builder builder, int themeResId) {
        super(builder.context, themeResId);
        this.context = builder.context;
        this.height = builder.height;
        this.width = builder.width;
        this.cancelable = builder.cancelable;
        this.contentView = builder.contentView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // contentView comes only from the Builder; nothing here supplies a default.
        setContentView(contentView);
        /*<!--按dialog之外的地方，直接让dialog不可见-->*/
        setCanceledOnTouchOutside(cancelable);
        // One flag controls both back-key and outside-touch dismissal.
        setCancelable(cancelable);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        // Height stays 0 unless set on the Builder, so this branch normally picks wrap content.
        if (height >0){
            lp.height = height; // 高度
        }else{
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;  // 高度
        }
        // Width comes from setWidth in pixels; zero or less uses the screen-relative default
        // below.
        if (width > 0) {
            lp.width = width; // 宽度
        } else {
            lp.width = DateUtils.getScreenWidth(context) - DateUtils.dp2px(context, 80.0f);  // 宽度
        }
        dialogWindow.setAttributes(lp);
    }

    public static final class Builder {
        private Context context;
        private int width;

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }
        private int height;
        private View contentView;
        private boolean cancelable;
        /**
         * -1 means no theme was chosen, so build uses the plain Dialog constructor with the
         * default theme.
         */
        private int themeResId = -1;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setTheme(int themeResId) {
            this.themeResId = themeResId;
            return this;
        }

        public CustomDialogUtils build() {
            if (themeResId != -1) {
                return new CustomDialogUtils(this, themeResId);
            } else {
                return new CustomDialogUtils(this);
            }
        }
    }
}
