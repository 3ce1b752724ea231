package com.belvonix.cloudpc;

import android.content.Context;
import android.preference.PreferenceManager;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import standin.backend.BackendServer;
import standin.cloudpc.CloudPcServer;

/**
 * Starts the stand-in hosts once per test JVM (backend API, cloud PC) on 127.0.0.1 and points the
 * app's settings at them before the app reads them.
 */
public final class StandIns {
    public static BackendServer backend;
    public static CloudPcServer pc;
    /** Start times of the tasks running on Rx's io threads (the app's network calls run there). */
    private static final Map<Runnable, Long> ioRunning = new ConcurrentHashMap<>();
    private static volatile long ioEnded;

    private StandIns() {
    }

    /**
     * A user who accepted the user protocol on an earlier start: the protocol dialog's text and
     * colours are hidden strings that stay blank, so it can't be drawn here.
     */
    public static void returningUser(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("user_protocol", true).commit();
    }

    /**
     * Whether a reply may still be on its way: an io task that began less than three seconds ago is
     * running (the players' stream loops run longer and don't count), or one ended a moment ago and
     * the next request of a chain may follow.
     */
    static boolean replyPending() {
        long now = System.currentTimeMillis();
        return now - ioEnded < 300 || ioRunning.values().stream().anyMatch(started -> started > now - 3000);
    }

    public static synchronized void start() {
        if (backend != null) {
            return;
        }
        RxJavaPlugins.setScheduleHandler(task -> new Runnable() {
            @Override
            public void run() {
                boolean io = Thread.currentThread().getName().startsWith("RxCachedThreadScheduler");
                if (io) ioRunning.put(this, System.currentTimeMillis());
                try {
                    task.run();
                } finally {
                    if (io) {
                        ioRunning.remove(this);
                        ioEnded = System.currentTimeMillis();
                    }
                }
            }
        });
        pc = CloudPcServer.start();
        backend = BackendServer.start(0);
        backend.setPcHost(pc);
        System.setProperty("cloudpc.api.url", backend.baseUrl());
        System.setProperty("cloudpc.oss.endpoint", backend.baseUrl().replaceAll("/$", ""));
    }
}
