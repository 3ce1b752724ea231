/*
 * Holds three package-name strings in static fields behind one singleton. The static block runs
 * after the field initializers and assigns the same values again. It also creates the single
 * PackageConfig object that both INSTANCE and instance refer to.
 */
package com.belvonix.cloudpc.common;

import org.jetbrains.annotations.NotNull;

public final class PackageConfig {
    @NotNull
    public static String appPackage = "com.belvonix.cloudpc.app";

    @NotNull
    private static String webviewPackage = "com.belvonix.cloudpc.webview";

    @NotNull
    private static String apiPackage = "com.belvonix.cloudpc.api";
    public static final PackageConfig INSTANCE;

    /**
     * Unlike INSTANCE, this field is not final, so INSTANCE keeps the original object if this
     * field is reassigned.
     */
    public static PackageConfig instance;

    private PackageConfig() {
    }

    static {
        instance = new PackageConfig();
        INSTANCE = instance;
        appPackage = "com.belvonix.cloudpc.app";
        webviewPackage = "com.belvonix.cloudpc.webview";
        apiPackage = "com.belvonix.cloudpc.api";
    }

    @NotNull
    public final String getApiPackage() {
        return apiPackage;
    }

    /**
     * Static, unlike the other getters, so it is called on the class rather than on INSTANCE.
     */
    @NotNull
    public static String getAppPackage() {
        return appPackage;
    }

    @NotNull
    public final String getWebviewPackage() {
        return webviewPackage;
    }

    @NotNull
    public final String getLogTag() {
        return webviewPackage;
    }
}
