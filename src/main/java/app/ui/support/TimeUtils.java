/*
 * Formats millisecond durations as minutes and seconds, and measures the seconds between now and a
 * Unix time given in seconds.
 */
package app.ui.support;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class TimeUtils {
    private static SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss");
    static {
        // UTC stops the local offset from shifting the epoch-based value, so 65000 ms prints as
        // 01:05.
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    public static String formatDuration(long timeMs) {
        String str;
        // Above one second, the time is formatted as mm:ss in UTC, so minutes
        // wrap every hour.
        if (timeMs > 1000) {
            str = formatMinutesSeconds(timeMs);
        } else {
            // totalSeconds actually holds whole minutes, which is 0 for any value up to 1000. For
            // example, 600 ms gives 0 minutes and round(0.6) = 1 second, which prints as 00:01.
            long totalSeconds = timeMs / 60000;
            long seconds = Math.round(((float) (timeMs % 60000)) / 1000.0f);
            str = "";
            if (totalSeconds < 10) {
                str = str + "0";
            }
            str = str + totalSeconds + ":";
            if (seconds < 10) {
                str = str + "0";
            }
            str = str + seconds;
        }
        return str;
    }

    public static String formatMinutesSeconds(long timeMs) {
        try {
            return timeFormat.format(timeMs);
        } catch (Exception e) {
            e.printStackTrace();
            // On a formatting failure the result is "0:00", with one minute digit, unlike the
            // two-digit minutes of the normal output.
            return "0:00";
        }
    }

    public static int secondsSince(long timeSec) {
        try {
            // The first ten digits of the current millisecond time are its whole seconds while
            // that time has thirteen digits. The absolute difference is returned, so a future
            // timeSec also gives a positive count, and an exception gives -1.
            return (int) Math.abs(Long.parseLong(String.valueOf(System.currentTimeMillis()).substring(0, 10)) - timeSec);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }
}
