/*
 * Wraps the BaseApplication and hands out the application, its application context and queue
 * notifiers to ComponentFactory.
 */
package app.ui.support;

import android.content.Context;

import com.belvonix.cloudpc.common.BaseApplication;
import com.belvonix.cloudpc.utils.LineUpNotificationUtils;

/**
 * The application module: the application itself, its context and the queue notifications.
 */
public class AppComponent {
    private final BaseApplication application;

    public AppComponent(BaseApplication application) {
        this.application = application;
    }

    public BaseApplication application() {
        return application;
    }

    public Context context() {
        return application.getApplicationContext();
    }

    public LineUpNotificationUtils lineUpNotificationUtils() {
        // Each call builds a new LoginUtils-free notifier object; keeping a single one is up to
        // the caller.
        return new LineUpNotificationUtils(application);
    }
}
