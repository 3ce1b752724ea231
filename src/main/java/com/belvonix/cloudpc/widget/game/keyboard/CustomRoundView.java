/*
 * A CustomKeyView whose text label comes from the key code passed to setScanCode, and which can
 * make itself square. When the round attribute is true, which is the default and also applies
 * without attributes, it posts a task. That task copies its RelativeLayout or LinearLayout params
 * with height set equal to width; other param types are left alone. Labels come from a switch over
 * Android KeyEvent codes, and any code not listed leaves the text empty.
 */
package com.belvonix.cloudpc.widget.game.keyboard;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.ui.support.StyleableAttrs;

public class CustomRoundView extends CustomKeyView {

    /**
     * Constructors chain down to the three-argument one, so every path runs both
     * CustomKeyView.init and the local init; a null attrs skips attribute reading and keeps round
     * true.
     */
    public CustomRoundView(Context context) {
        this(context, null);
    }

    public CustomRoundView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomRoundView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Read once in init; changing it later through setRound does not re-run the squaring.
     */
    public boolean round = true;

    /**
     * Runs after CustomKeyView.init from the super constructor, so touch handling is already in
     * place.
     */
    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, StyleableAttrs.RoundView);
            ta.getDrawable(1);
            ta.getDrawable(2);
            // Index 0 of the RoundView attributes decides squaring and defaults to true when
            // missing.
            round = ta.getBoolean(0, true);
            ta.recycle();
        }
        if (round) {
            // Posted so the layout params, which the parent attaches when the view is added, exist
            // by the time it runs.
            post(() -> {
                if (getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                    // If width is a constant such as WRAP_CONTENT or MATCH_PARENT, height receives
                    // that same constant rather than a pixel size.
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((RelativeLayout.LayoutParams) getLayoutParams());
                    lp.height = lp.width;
                    setLayoutParams(lp);
                } else if (getLayoutParams() instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((LinearLayout.LayoutParams) getLayoutParams());
                    lp.height = lp.width;
                    setLayoutParams(lp);
                }
            });
        }
    }

    public boolean isRound() {
        return round;
    }

    public void setNormalBackground(int resId) {
        getResources().getDrawable(resId);
        invalidate();
    }

    public void setPressBackground(int resId) {
        getResources().getDrawable(resId);
        invalidate();
    }

    public void setRound(boolean round) {
        this.round = round;
    }

    /**
     * 设置scanCode
     *
     * @param scanCode 按键的键码
     */
    @Override
    public void setScanCode(int scanCode) {
        // The code is stored first, so getScanCode returns it even when no label matches and the
        // text ends up empty.
        super.setScanCode(scanCode);
        String content = "";
        switch (scanCode) {
            case KeyEvent.KEYCODE_PAGE_UP:
                content = "PgUp";
                break;
            case KeyEvent.KEYCODE_PAGE_DOWN:
                content = "PgDn";
                break;
            case KeyEvent.KEYCODE_CAPS_LOCK:
                content = "Caps";
                break;
            case 219:
                content = "Win";
                break;
            case KeyEvent.KEYCODE_SHIFT_LEFT:
            // Both Shift codes share one label, while only the left Ctrl and Alt codes are
            // matched; their right-hand codes fall through to the empty default.
            case KeyEvent.KEYCODE_SHIFT_RIGHT:
                content = "Shift";
                break;
            case KeyEvent.KEYCODE_CTRL_LEFT:
                content = "Ctrl";
                break;
            case KeyEvent.KEYCODE_ENTER:
                content = "Enter";
                break;
            case KeyEvent.KEYCODE_SPACE:
                content = "Space";
                break;
            case KeyEvent.KEYCODE_ALT_LEFT:
                content = "Alt";
                break;
            case KeyEvent.KEYCODE_TAB:
                content = "Tab";
                break;
            case KeyEvent.KEYCODE_ESCAPE:
                content = "Esc";
                break;
            case KeyEvent.KEYCODE_DEL:
                content = "Back";
                break;
            // KEYCODE_0 is 7 and the digit codes are consecutive, so subtracting 7 gives the
            // digit: KEYCODE_5, which is 12, becomes 5.
            case KeyEvent.KEYCODE_0:
            case KeyEvent.KEYCODE_1:
            case KeyEvent.KEYCODE_2:
            case KeyEvent.KEYCODE_3:
            case KeyEvent.KEYCODE_4:
            case KeyEvent.KEYCODE_5:
            case KeyEvent.KEYCODE_6:
            case KeyEvent.KEYCODE_7:
            case KeyEvent.KEYCODE_8:
            case KeyEvent.KEYCODE_9:
                content = String.valueOf(scanCode - 7);
                break;
            // KEYCODE_A is 29 and the letter codes are consecutive, so adding 68 gives the
            // lowercase character: 29 + 68 = 97, which is a. The all-caps setting from
            // CustomKeyView.init then displays it as A.
            case KeyEvent.KEYCODE_A:
            case KeyEvent.KEYCODE_B:
            case KeyEvent.KEYCODE_C:
            case KeyEvent.KEYCODE_D:
            case KeyEvent.KEYCODE_E:
            case KeyEvent.KEYCODE_F:
            case KeyEvent.KEYCODE_G:
            case KeyEvent.KEYCODE_H:
            case KeyEvent.KEYCODE_I:
            case KeyEvent.KEYCODE_J:
            case KeyEvent.KEYCODE_K:
            case KeyEvent.KEYCODE_L:
            case KeyEvent.KEYCODE_M:
            case KeyEvent.KEYCODE_N:
            case KeyEvent.KEYCODE_O:
            case KeyEvent.KEYCODE_P:
            case KeyEvent.KEYCODE_Q:
            case KeyEvent.KEYCODE_R:
            case KeyEvent.KEYCODE_S:
            case KeyEvent.KEYCODE_T:
            case KeyEvent.KEYCODE_U:
            case KeyEvent.KEYCODE_V:
            case KeyEvent.KEYCODE_W:
            case KeyEvent.KEYCODE_X:
            case KeyEvent.KEYCODE_Y:
            case KeyEvent.KEYCODE_Z:
                content = String.valueOf((char) (scanCode + 68));
                break;
            case KeyEvent.KEYCODE_F1:
                content = "F1";
                break;
            case KeyEvent.KEYCODE_F2:
                content = "F2";
                break;
            case KeyEvent.KEYCODE_F3:
                content = "F3";
                break;
            case KeyEvent.KEYCODE_F4:
                content = "F4";
                break;
            case KeyEvent.KEYCODE_F5:
                content = "F5";
                break;
            case KeyEvent.KEYCODE_F6:
                content = "F6";
                break;
            case KeyEvent.KEYCODE_F7:
                content = "F7";
                break;
            case KeyEvent.KEYCODE_F8:
                content = "F8";
                break;
            case KeyEvent.KEYCODE_F9:
                content = "F9";
                break;
            case KeyEvent.KEYCODE_F10:
                content = "F10";
                break;
            case KeyEvent.KEYCODE_F11:
                content = "F11";
                break;
            case KeyEvent.KEYCODE_F12:
                content = "F12";
                break;
            // FORWARD_DEL is labelled Del, while DEL, Android's backspace code, is labelled Back
            // above.
            case KeyEvent.KEYCODE_FORWARD_DEL:
                content = "Del";
                break;
            case KeyEvent.KEYCODE_MOVE_HOME:
                content = "Home";
                break;
            case KeyEvent.KEYCODE_MOVE_END:
                content = "End";
                break;
            case KeyEvent.KEYCODE_INSERT:
                content = "Ins";
                break;
            case KeyEvent.KEYCODE_SEMICOLON:
                content = ";";
                break;
            case KeyEvent.KEYCODE_APOSTROPHE:
                content = "'";
                break;
            case KeyEvent.KEYCODE_SLASH:
                content = "/";
                break;
            case KeyEvent.KEYCODE_COMMA:
                content = ",";
                break;
            case KeyEvent.KEYCODE_PERIOD:
                content = ".";
                break;
            case KeyEvent.KEYCODE_RIGHT_BRACKET:
                content = "]";
                break;
            case KeyEvent.KEYCODE_LEFT_BRACKET:
                content = "[";
                break;
            case KeyEvent.KEYCODE_GRAVE:
                content = "`";
                break;
            case KeyEvent.KEYCODE_BACKSLASH:
                content = "\\";
                break;
            case KeyEvent.KEYCODE_MINUS:
                content = "-";
                break;
            case KeyEvent.KEYCODE_EQUALS:
                content = "=";
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                content = "↓";
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                content = "←";
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                content = "→";
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                content = "↑";
                break;
        }
        // setText runs for every code, so a later call with an unlisted code clears an earlier
        // label.
        setText(content);
    }

}
