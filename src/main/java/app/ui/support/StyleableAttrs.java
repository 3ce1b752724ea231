package app.ui.support;

import com.belvonix.cloudpc.R;

/**
 * Attribute arrays read by the key views; the views index them by position.
 */
public final class StyleableAttrs {
    public static final int[] RoundView = R.styleable.RoundView;
    public static final int[] RockerView = R.styleable.RockerView;
    public static final int[] ImageSeekBarView = R.styleable.ImageSeekBarView;

    private StyleableAttrs() {
    }
}
