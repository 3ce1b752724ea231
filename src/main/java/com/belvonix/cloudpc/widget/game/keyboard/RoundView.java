/*
 * A key button built on KeyView that reads a round flag and two background drawables from XML
 * attributes, keeps itself square when round, and labels itself from the key code passed to
 * setScanCode. Squaring runs in a posted Runnable that copies the parent-specific layout params
 * and sets height to width. Only RelativeLayout and LinearLayout parents are handled. The view
 * consumes every touch in onTouchEvent, and the setters replace a background and request a redraw.
 */
package com.belvonix.cloudpc.widget.game.keyboard;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belvonix.cloudpc.widget.KeyView;

import app.ui.support.StyleableAttrs;

public class RoundView extends KeyView {

    /**
     * Public and filled either from attribute indexes 1 and 2 in init or by the resource-id
     * setters. Each stays null when no attributes are given and no setter has been called.
     */
    public Drawable normalBackground;
    public Drawable pressBackground;
    /**
     * Defaults to true both here and as the attribute fallback in init, so a view created in code
     * without attributes is squared.
     */
    public boolean round = true;

    public RoundView(Context context)
    {
        this(context, null);
    }

    public RoundView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so init runs exactly once per instance.
     */
    public RoundView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs)
    {
        if (attrs != null)
        {
            // Indexes 0, 1 and 2 are read as round, normal background and pressed background, so
            // their order must match StyleableAttrs.RoundView. recycle must come after the last
            // read.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.RoundView);
            normalBackground = typedArray.getDrawable(1);
            pressBackground = typedArray.getDrawable(2);
            round = typedArray.getBoolean(0, true);
            typedArray.recycle();
        }
        // Posting defers the work until the view is attached and has layout params. The Runnable
        // reads round when it runs, so a setRound(false) before then skips the squaring.
        post(new Runnable() {
            @Override
            public void run() {
                if (round) {
                    if (getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                        // The copy constructor keeps margins and rules, and only height changes.
                        // Height takes the width value stored in the params, so a 120px width
                        // gives a 120x120 view, while a MATCH_PARENT width is copied as
                        // MATCH_PARENT. Parents of any other params type keep the params
                        // untouched.
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((RelativeLayout.LayoutParams) getLayoutParams());
                        params.height = params.width;
                        setLayoutParams(params);
                    } else if (getLayoutParams() instanceof LinearLayout.LayoutParams) {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((LinearLayout.LayoutParams) getLayoutParams());
                        params.height = params.width;
                        setLayoutParams(params);
                    }
                }
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        Log.e("kwan","RoundView dispatchTouchEvent");
        return super.dispatchTouchEvent(event);
    }

    /**
     * Returns true without calling super, so the standard View press and click handling does not
     * run here, and this view keeps receiving every event of a gesture it starts.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.e("kwan","RoundView onTouchEvent");
        return true;
    }

    /**
     * Takes a resource id, not a Drawable. The lookup uses the theme-less getDrawable, and
     * invalidate asks for a redraw with the new background.
     */
    public void setNormalBackground(int normalBackground)
    {
        this.normalBackground = getResources().getDrawable(normalBackground);
        invalidate();
    }

    public void setPressBackground(int pressBackground)
    {
        this.pressBackground = getResources().getDrawable(pressBackground);
        invalidate();
    }

    /**
     * The early return avoids posting a second squaring when nothing changes. Turning round off
     * only requests a layout, so a height already copied from width stays in the params.
     */
    public void setRound(boolean round)
    {
        if (round == this.round)
            return;
        this.round = round;
        if (this.round)
        {
            post(new Runnable() {
                @Override
                public void run() {
                    // Same squaring as in init, repeated here because the flag can change after
                    // the first posted run.
                    if (getLayoutParams() instanceof RelativeLayout.LayoutParams)
                    {
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((RelativeLayout.LayoutParams)getLayoutParams());
                        params.height = params.width;
                        setLayoutParams(params);
                    }
                    else if (getLayoutParams() instanceof LinearLayout.LayoutParams)
                    {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((LinearLayout.LayoutParams) getLayoutParams());
                        params.height = params.width;
                        setLayoutParams(params);
                    }
                }
            });
        }
        else
            requestLayout();
    }
    /**
     * Lets KeyView store the code first, then picks a label. Letters are lowercase and the arrows
     * use arrow glyphs. Both Shift keys share "Shift", but only the left Alt and Ctrl keys are
     * listed. KEYCODE_DEL is labelled "Back" and KEYCODE_FORWARD_DEL "Del".
     */
    @Override
    public void setScanCode(int scanCode)
    {
        super.setScanCode(scanCode);
        String text = "";
        switch (scanCode)
        {
            case KeyEvent.KEYCODE_0: text = "0"; break;
            case KeyEvent.KEYCODE_1: text = "1"; break;
            case KeyEvent.KEYCODE_2: text = "2"; break;
            case KeyEvent.KEYCODE_3: text = "3"; break;
            case KeyEvent.KEYCODE_4: text = "4"; break;
            case KeyEvent.KEYCODE_5: text = "5"; break;
            case KeyEvent.KEYCODE_6: text = "6"; break;
            case KeyEvent.KEYCODE_7: text = "7"; break;
            case KeyEvent.KEYCODE_8: text = "8"; break;
            case KeyEvent.KEYCODE_9: text = "9"; break;
            case KeyEvent.KEYCODE_A: text = "a"; break;
            case KeyEvent.KEYCODE_B: text = "b"; break;
            case KeyEvent.KEYCODE_C: text = "c"; break;
            case KeyEvent.KEYCODE_D: text = "d"; break;
            case KeyEvent.KEYCODE_E: text = "e"; break;
            case KeyEvent.KEYCODE_F: text = "f"; break;
            case KeyEvent.KEYCODE_G: text = "g"; break;
            case KeyEvent.KEYCODE_H: text = "h"; break;
            case KeyEvent.KEYCODE_I: text = "i"; break;
            case KeyEvent.KEYCODE_J: text = "j"; break;
            case KeyEvent.KEYCODE_K: text = "k"; break;
            case KeyEvent.KEYCODE_L: text = "l"; break;
            case KeyEvent.KEYCODE_M: text = "m"; break;
            case KeyEvent.KEYCODE_N: text = "n"; break;
            case KeyEvent.KEYCODE_O: text = "o"; break;
            case KeyEvent.KEYCODE_P: text = "p"; break;
            case KeyEvent.KEYCODE_Q: text = "q"; break;
            case KeyEvent.KEYCODE_R: text = "r"; break;
            case KeyEvent.KEYCODE_S: text = "s"; break;
            case KeyEvent.KEYCODE_T: text = "t"; break;
            case KeyEvent.KEYCODE_U: text = "u"; break;
            case KeyEvent.KEYCODE_V: text = "v"; break;
            case KeyEvent.KEYCODE_W: text = "w"; break;
            case KeyEvent.KEYCODE_X: text = "x"; break;
            case KeyEvent.KEYCODE_Y: text = "y"; break;
            case KeyEvent.KEYCODE_Z: text = "z"; break;
            case KeyEvent.KEYCODE_F1: text = "F1"; break;
            case KeyEvent.KEYCODE_F2: text = "F2"; break;
            case KeyEvent.KEYCODE_F3: text = "F3"; break;
            case KeyEvent.KEYCODE_F4: text = "F4"; break;
            case KeyEvent.KEYCODE_F5: text = "F5"; break;
            case KeyEvent.KEYCODE_F6: text = "F6"; break;
            case KeyEvent.KEYCODE_F7: text = "F7"; break;
            case KeyEvent.KEYCODE_F8: text = "F8"; break;
            case KeyEvent.KEYCODE_F9: text = "F9"; break;
            case KeyEvent.KEYCODE_F10: text = "F10"; break;
            case KeyEvent.KEYCODE_F11: text = "F11"; break;
            case KeyEvent.KEYCODE_F12: text = "F12"; break;
            case KeyEvent.KEYCODE_SHIFT_LEFT:
            case KeyEvent.KEYCODE_SHIFT_RIGHT: text = "Shift"; break;
            case KeyEvent.KEYCODE_TAB: text = "Tab"; break;
            case KeyEvent.KEYCODE_CAPS_LOCK: text = "Caps"; break;
            case KeyEvent.KEYCODE_ALT_LEFT: text = "Alt"; break;
            case KeyEvent.KEYCODE_CTRL_LEFT: text = "Ctrl"; break;
            case KeyEvent.KEYCODE_SPACE: text = "Space"; break;
            case KeyEvent.KEYCODE_PAGE_UP: text = "PgUp"; break;
            case KeyEvent.KEYCODE_PAGE_DOWN: text = "PgDn"; break;
            case KeyEvent.KEYCODE_INSERT: text = "Ins"; break;
            case KeyEvent.KEYCODE_DEL: text = "Back"; break;
            case KeyEvent.KEYCODE_FORWARD_DEL: text = "Del"; break;
            case KeyEvent.KEYCODE_ENTER: text = "Enter"; break;
            case KeyEvent.KEYCODE_MOVE_HOME: text = "Home"; break;
            case KeyEvent.KEYCODE_MOVE_END: text = "End"; break;
            case KeyEvent.KEYCODE_ESCAPE: text = "Esc"; break;
            case KeyEvent.KEYCODE_DPAD_UP: text = "↑"; break;
            case KeyEvent.KEYCODE_DPAD_DOWN: text = "↓"; break;
            case KeyEvent.KEYCODE_DPAD_LEFT: text = "←"; break;
            case KeyEvent.KEYCODE_DPAD_RIGHT: text = "→"; break;
            // The literal 219 is labelled "Win", since it has no named constant in this switch.
            case 219: text = "Win"; break;
            case KeyEvent.KEYCODE_GRAVE: text = "`"; break;
            case KeyEvent.KEYCODE_MINUS: text = "-"; break;
            case KeyEvent.KEYCODE_EQUALS: text = "="; break;
            case KeyEvent.KEYCODE_LEFT_BRACKET: text = "["; break;
            case KeyEvent.KEYCODE_RIGHT_BRACKET: text = "]"; break;
            case KeyEvent.KEYCODE_BACKSLASH: text = "\\"; break;
            case KeyEvent.KEYCODE_SEMICOLON: text = ";"; break;
            case KeyEvent.KEYCODE_APOSTROPHE: text = "'"; break;
            case KeyEvent.KEYCODE_SLASH: text = "/"; break;
            case KeyEvent.KEYCODE_COMMA: text = ","; break;
            case KeyEvent.KEYCODE_PERIOD: text = "."; break;
        }
        // Runs on every call, so a code missing from the switch clears any earlier label to an
        // empty string.
        setText(text);
    }
}
