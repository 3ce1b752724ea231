package app.ui.support;

import android.os.SystemClock;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

public final class ClickUtils {
    private static final Map<View, Long> lastClicks = new WeakHashMap<>();

    private ClickUtils() {
    }

    /**
     * True when the view's last accepted click is less than intervalMillis ago; an accepted click is remembered.
     */
    public static boolean isFastClick(View view, long intervalMillis) {
        long now = SystemClock.elapsedRealtime();
        Long last = lastClicks.get(view);
        if (last != null && now - last < intervalMillis) {
            return true;
        }
        lastClicks.put(view, now);
        return false;
    }
}
