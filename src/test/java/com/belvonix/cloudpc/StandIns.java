package com.belvonix.cloudpc;

import android.content.Context;
import android.preference.PreferenceManager;

import standin.backend.BackendServer;
import standin.cloudpc.CloudPcServer;

/**
 * Starts the stand-in hosts once per test JVM (backend API, cloud PC) on 127.0.0.1 and points the
 * app's settings at them before the app reads them.
 */
public final class StandIns {
    public static BackendServer backend;
    public static CloudPcServer pc;

    private StandIns() {
    }

    /**
     * A user who accepted the user protocol on an earlier start: the protocol dialog's text and
     * colours are hidden strings that stay blank, so it can't be drawn here.
     */
    public static void returningUser(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("user_protocol", true).commit();
    }

    public static synchronized void start() {
        if (backend != null) {
            return;
        }
        pc = CloudPcServer.start();
        backend = BackendServer.start(0);
        backend.setPcHost(pc);
        System.setProperty("cloudpc.api.url", backend.baseUrl());
        System.setProperty("cloudpc.oss.endpoint", backend.baseUrl().replaceAll("/$", ""));
    }
}
