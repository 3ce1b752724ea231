package com.belvonix.cloudpc.common;

/**
 * Log tag of the web view's JS bridge.
 */
public final class LogConfig {
    public static final String tag = PackageConfig.INSTANCE.getWebviewPackage();

    private LogConfig() {
    }
}
