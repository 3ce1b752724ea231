/*
 * Reports device-wide network speed as text, from the change in total received plus sent bytes
 * between successive getSpeedText calls, kept in static fields.
 */
package com.belvonix.cloudpc.widget;

import android.net.TrafficStats;

import java.io.Serializable;
import java.math.BigDecimal;

public class TrafficBean implements Serializable {
    private static long lastTotalBytes;
    private static long speedKb;

    public static long getRxBytes() {
        return TrafficStats.getTotalRxBytes();
    }

    public static long getTxBytes() {
        return TrafficStats.getTotalTxBytes();
    }

    public static String getSpeedText() {
        long totalBytes = getRxBytes() + getTxBytes();
        // The first call only records the baseline, so it reports 0 K/s.
        if (lastTotalBytes == 0) {
            lastTotalBytes = totalBytes;
        }
        long speedByte = totalBytes - lastTotalBytes;
        lastTotalBytes = totalBytes;
        // E.g. 3,000,000 bytes since the last call give 2929.7, kept as 2929, which is past 1024
        // and shows as 2 M/s.
        speedKb = new BigDecimal(speedByte/1024d).setScale(1, BigDecimal.ROUND_HALF_UP).intValue();
        if(speedKb < 1024) {
            return speedKb + " K/s";
        }

        if(speedKb < 1024*1024) {
            return speedKb/1024 + " M/s";
        }

        if(speedKb < 1024*1024*1024) {
            return speedKb/(1024*1024) + " G/s";
        }

        return speedKb/(1024*1024*1024) + " T/s";
    }
}
