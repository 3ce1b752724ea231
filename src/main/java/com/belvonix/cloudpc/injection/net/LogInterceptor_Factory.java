/*
 * Factory for LogInterceptor objects: create returns one shared factory, while get and both static
 * methods each build a new interceptor, so no interceptor is shared between callers.
 */
package com.belvonix.cloudpc.injection.net;

import app.ui.support.Factory2;

public final class LogInterceptor_Factory implements Factory2<LogInterceptor> {
    private static final LogInterceptor_Factory INSTANCE = new LogInterceptor_Factory();

    public static LogInterceptor_Factory create() {
        return INSTANCE;
    }

    public static LogInterceptor newLogInterceptor() {
        return new LogInterceptor();
    }

    public static LogInterceptor provideInstance() {
        return new LogInterceptor();
    }

    @Override
    public LogInterceptor get() {
        return provideInstance();
    }
}
