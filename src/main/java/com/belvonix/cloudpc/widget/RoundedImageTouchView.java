/*
 * A rounded image view that dims its drawable while pressed and restores it when released, as
 * press feedback for clickable images.
 */
package com.belvonix.cloudpc.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.makeramen.roundedimageview.RoundedImageView;

public class RoundedImageTouchView extends RoundedImageView {
    public RoundedImageTouchView(Context context) {
        super(context);
    }

    public RoundedImageTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageTouchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void dispatchSetPressed(boolean pressed) {
        // Non-clickable views return before the parent call, so their press state is not passed to
        // children and the image never dims.
        if(!isClickable()) {
            return;
        }
        super.dispatchSetPressed(pressed);
        if (pressed) {
            Drawable drawable = getDrawable();
            if (drawable != null) {
                // Alpha 102 of 255 draws the image at 40 percent opacity.
                drawable.setAlpha(102);
            }
        } else {
            Drawable drawable = getDrawable();
            if (drawable != null) {
                drawable.setAlpha(255);
            }
        }
        invalidate();
    }
}
