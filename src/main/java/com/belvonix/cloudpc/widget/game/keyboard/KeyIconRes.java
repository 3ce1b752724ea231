/*
 * Maps a key code to the icon resource for an on-screen key button, one static method for the
 * pressed state and one for the released state. Both methods switch over the same set of codes,
 * and both fall back to a generic character-key icon when no case matches. The gamepad flag
 * changes the result only for code -10.
 */
package com.belvonix.cloudpc.widget.game.keyboard;

import com.belvonix.cloudpc.R;

public class KeyIconRes {
    /**
     * Returns the pressed-state icon. mHasGamepad matters only for code -10, where it picks the
     * fire icon over the left-mouse icon, and every other code ignores it.
     */
    public static int getKeyPressIcon(int keyCode, boolean mHasGamepad)
    {
        // Zero means no case has matched yet. Generated resource ids are never zero, so the check
        // after the switch can tell an unmatched code from a matched one.
        int mResPressKey = 0;
        switch (keyCode)
        {
            case 103:
                mResPressKey = R.mipmap.key_up_press;
                break;
            case 105:
                mResPressKey = R.mipmap.key_left_press;
                break;

            case 108:
                mResPressKey = R.mipmap.key_down_press;
                break;

            case 106:
                mResPressKey = R.mipmap.key_right_press;
                break;

            // Code 62 is the only case that resolves to a drawable resource instead of a mipmap.
            case 62:
                mResPressKey = R.drawable.key_space_press;
                break;

            case -30:
                mResPressKey = R.mipmap.scroll_up_press;
                break;

            case -31:
                mResPressKey = R.mipmap.scroll_down_press;
                break;

            case -11:
                mResPressKey = R.mipmap.key_mouse_middle_press;
                break;

            case -20:
                mResPressKey = R.mipmap.key_mouse_right_press;
                break;
            case -40:
                mResPressKey = R.mipmap.right_mouse_button_down;
                break;

            case -10:
                if(mHasGamepad)
                {
                    mResPressKey = R.mipmap.key_fire_press;
                }
                else
                {
                    mResPressKey = R.mipmap.key_mouse_left_press;
                }
                break;

            case -21:
                mResPressKey = R.mipmap.key_eye_press;
                break;

        }
        // Example: code 30 matches no case, so the value stays 0 and the method returns
        // key_char_press.
        if(0 == mResPressKey)
        {
            mResPressKey = R.mipmap.key_char_press;
        }
        return mResPressKey;
    }

    /**
     * Returns the released-state icon for the same codes as getKeyPressIcon, so a view can swap
     * between the two results for one keyCode on press and release. A code added to only one of
     * the two methods gets the generic character icon in the other state.
     */
    public static int getKeyNormalIcon(int keyCode, boolean mHasGamepad)
    {
        int mResNormalKey = 0;
        switch (keyCode)
        {
            case 103:
                mResNormalKey = R.mipmap.key_up_normal;
                break;

            case 105:
                mResNormalKey = R.mipmap.key_left_normal;
                break;

            case 108:
                mResNormalKey = R.mipmap.key_down_normal;
                break;

            case 106:
                mResNormalKey = R.mipmap.key_right_normal;
                break;

            case 62:
                mResNormalKey = R.drawable.key_space_normal;
                break;

            case -30:
                mResNormalKey = R.mipmap.scroll_up_normal;
                break;

            case -31:
                mResNormalKey = R.mipmap.scroll_down_normal;
                break;

            case -11:
                mResNormalKey = R.mipmap.key_mouse_middle_normal;
                break;

            case -20:
                mResNormalKey = R.mipmap.key_mouse_right_normal;
                break;

            case -10:
                if(mHasGamepad)
                {
                    mResNormalKey =R.mipmap.key_fire_normal;
                }
                else
                {
                    mResNormalKey =R.mipmap.key_mouse_left_normal;
                }
                break;
            case -40:
                mResNormalKey = R.mipmap.left_mouse_button_up;
                break;

            case -21:
                mResNormalKey = R.mipmap.key_eye_normal;
                break;

        }
        // Any code outside the switch, including unknown negative ones, gets key_char_normal.
        if(0 == mResNormalKey)
        {
            mResNormalKey = R.mipmap.key_char_normal;
        }
        return mResNormalKey;
    }
}
