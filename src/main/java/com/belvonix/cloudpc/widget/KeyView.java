/*
 * A text view that carries per-key settings: an int scan code and flags for fling, long press and
 * press-down state. The two- and three-argument constructors read the scan code and the fling and
 * long-press flags from the KeyView styleable attributes in layout XML, while the one-argument
 * constructor leaves them at their Java defaults. All four values can be changed later through the
 * setters, and touch handling is left to the parent class.
 */
package com.belvonix.cloudpc.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

import com.belvonix.cloudpc.R;

public class KeyView extends AppCompatTextView {

    private boolean fling;
    private boolean longPress;
    /**
     * Only set through setPressDown; no constructor reads it from attributes.
     */
    private boolean pressDown;

    /**
     * Package-private, so other classes in this package can read or write it directly, not only
     * through getScanCode and setScanCode.
     */
    int scanCode;

    public KeyView(Context context) {
        super(context);
    }

    public KeyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.KeyView);
        // styleable indices: 2 scanCode, 1 longPress, 0 fling
        scanCode =  typedArray.getInt(2, 0);
        longPress =  typedArray.getBoolean(1, false);
        fling =  typedArray.getBoolean(0, false);
        typedArray.recycle();
    }

    public KeyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.KeyView);
        scanCode =  typedArray.getInt(2, 0);
        longPress =  typedArray.getBoolean(1, false);
        fling =  typedArray.getBoolean(0, false);
        typedArray.recycle();
    }

    public boolean isFling() {
        return fling;
    }

    public boolean isLongPress() {
        return longPress;
    }

    public boolean isPressDown() {
        return pressDown;
    }

    public int getScanCode() {
        return scanCode;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public void setFling(boolean fling) {
        this.fling = fling;
    }

    public void setLongPress(boolean longPress) {
        this.longPress = longPress;
    }

    public void setPressDown(boolean pressDown) {
        this.pressDown = pressDown;
    }

    public void setScanCode(int scanCode) {
        this.scanCode = scanCode;
    }
}
