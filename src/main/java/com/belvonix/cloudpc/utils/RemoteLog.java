/*
 * Logs messages at error level, prefixed with the caller's file name and line taken from a stack
 * trace created inside the public method. Both log methods return at once unless isEnabled returns
 * true. The caller's position passes through static fields from captureCaller to formatMessage, so
 * concurrent calls can mix up positions.
 */
package com.belvonix.cloudpc.utils;

import android.util.Log;

public class RemoteLog {

    static String fileName;
    static int lineNumber;

    private static String formatMessage(String message) {
        String line = "================(" + fileName + ":" + lineNumber + ")================:";
        return line + message;
    }


    // 记录调用者所在的文件名与行号
    private static void captureCaller(StackTraceElement[] elements) {
        // Index 0 is the logging method where the Throwable was created, so index 1 is the frame
        // of whoever called logRemote or logWithTag.
        fileName = elements[1].getFileName();
        elements[1].getMethodName();
        lineNumber = elements[1].getLineNumber();
    }

    public static void logRemote(String message) {
        if (!isEnabled()) {
            return;
        }
        StackTraceElement[] elements = new Throwable().getStackTrace();
        captureCaller(elements);
        Log.e("Remote", formatMessage(message));
    }

    public static void logWithTag(String tag, String message) {
        if (!isEnabled()) {
            return;
        }
        StackTraceElement[] elements = new Throwable().getStackTrace();
        captureCaller(elements);
        Log.e(tag, formatMessage(message));
    }

    private static boolean isEnabled() {
        return false;
    }
}
