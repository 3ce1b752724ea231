package com.belvonix.cloudpc.utils;

import android.content.Context;
import android.os.Build;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Date parsing plus the screen-size helpers the screens call through this class.
 */
public class DateUtils {

    /**
     * Milliseconds of a date written in pattern (local time zone), or 0 when it is empty or does
     * not parse, so a "later than now" check on it is false.
     */
    public static long parseDate(String date, String pattern) {
        if (date == null || date.isEmpty()) {
            return 0;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    public static long dateToMillis(String date, String pattern) {
        return parseDate(date, pattern);
    }

    public static long parseTimeMillis(String date, String pattern) {
        return parseDate(date, pattern);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int toPixels(Context context, int dp) {
        return dpToPx(context, dp);
    }

    public static int toPixels(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int pxToDp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static String getBrand() {
        return Build.BRAND;
    }
}
