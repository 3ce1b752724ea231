// Stand-in for XPopup (not served here): only the members this app calls.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** A popup laid over the whole activity window on a dimmed background; the layout is getImplLayoutId(). */
public abstract class BasePopupView extends FrameLayout {
    public boolean dismissOnTouchOutside = true;
    private boolean created;

    public BasePopupView(Context context) {
        super(context);
    }

    protected int getImplLayoutId() {
        return 0;
    }

    int getContentGravity() {
        return Gravity.CENTER;
    }

    /** Called once, after the layout is inflated into this view. */
    protected void onCreate() {
    }

    protected void onDismiss() {
    }

    /**
     * The popup appears at once with no animation, and dismiss calls onDismiss as soon as the view
     * is removed, unlike XPopup, which animates both and calls onDismiss after its closing
     * animation.
     */
    public BasePopupView show() {
        if (getParent() != null) return this;
        if (!created) {
            View content = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
            content.setClickable(true);
            LayoutParams params = new LayoutParams(content.getLayoutParams());
            params.gravity = getContentGravity();
            addView(content, params);
            setBackgroundColor(0x7f000000);
            setOnClickListener(v -> {
                if (dismissOnTouchOutside) dismiss();
            });
            created = true;
            onCreate();
        }
        ViewGroup decor = (ViewGroup) activity(getContext()).getWindow().getDecorView();
        decor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return this;
    }

    public void dismiss() {
        if (getParent() == null) return;
        ((ViewGroup) getParent()).removeView(this);
        onDismiss();
    }

    private static Activity activity(Context context) {
        while (!(context instanceof Activity)) context = ((ContextWrapper) context).getBaseContext();
        return (Activity) context;
    }
}
