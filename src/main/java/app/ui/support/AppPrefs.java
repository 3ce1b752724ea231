/*
 * Static facade over the settings object held by the PrefsStore singleton: each getter and setter
 * fetches PrefsStore.getInstance().getSettings() on every call and forwards to the matching
 * accessor, so the class keeps no state of its own. getKeys is the one method that reads from the
 * store itself rather than from its settings object.
 */
package app.ui.support;

import java.util.Set;

public abstract class AppPrefs {
    /**
     * The flag decides whether the store is read at all: true returns the saved account name,
     * false returns an empty string without touching the store.
     */
    public static String getAccountName(boolean accountName) {
        return accountName ? PrefsStore.getInstance().getSettings().getAccountName() : "";
    }

    public static int getCount() {
        return PrefsStore.getInstance().getSettings().getCount();
    }

    public static String getToken() {
        return PrefsStore.getInstance().getSettings().getToken();
    }

    public static void setToken(String token) {
        PrefsStore.getInstance().getSettings().setToken(token);
    }

    public static void setFlag(boolean Value) {
        PrefsStore.getInstance().getSettings().setFlag(Value);
    }

    public static boolean isFlagSet() {
        return PrefsStore.getInstance().getSettings().isFlagSet();
    }

    public static int getIndex() {
        return PrefsStore.getInstance().getSettings().getIndex();
    }

    public static String getSecret() {
        return PrefsStore.getInstance().getSettings().getSecret();
    }

    public static void setAccountName(String value) {
        PrefsStore.getInstance().getSettings().setAccountName(value);
    }

    public static String getRegion() {
        return PrefsStore.getInstance().getSettings().getRegion();
    }

    public static void setRegion(String value) {
        PrefsStore.getInstance().getSettings().setRegion(value);
    }

    public static String getHost() {
        return PrefsStore.getInstance().getSettings().getHost();
    }

    public static String getPath() {
        return PrefsStore.getInstance().getSettings().getPath();
    }

    /**
     * Returns the same getAccountName() value that setAccountName writes; the settings object is
     * not read for any separate email value.
     */
    public static String getAccountEmail() {
        return PrefsStore.getInstance().getSettings().getAccountName();
    }

    public static String getNickname() {
        return PrefsStore.getInstance().getSettings().getNickname();
    }

    public static Set<String> getKeys() {
        return PrefsStore.getInstance().getKeys();
    }
}
