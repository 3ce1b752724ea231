/*
 * Keeps the app-wide activity stack in step with the activity lifecycle. Each created activity is
 * added to BaseApplication.appComponent.activityStack() and removed when it is destroyed, while
 * startedCount goes up on each start and down on each stop.
 */
package com.belvonix.cloudpc.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * @des 管理Activity生命周期
 **/
public class ActivityLifecycle implements Application.ActivityLifecycleCallbacks {

    private int startedCount = 0;

    /**
     * Registers itself while being constructed, so any activity created before this object exists
     * is never added to the stack.
     */
    public ActivityLifecycle(BaseApplication application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(final Activity activity, Bundle savedInstanceState) {
        // Requires BaseApplication.appComponent to be set before the first activity is created.
        BaseApplication.appComponent.activityStack().addActivity(activity);
    }

    @Override
    public void onActivityDestroyed(final Activity activity) {
        BaseApplication.appComponent.activityStack().removeActivity(activity);
    }

    @Override
    public void onActivityStarted(final Activity activity) {
        startedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

}
