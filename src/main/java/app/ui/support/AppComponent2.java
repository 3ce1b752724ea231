package app.ui.support;

import android.app.Activity;
import android.content.Context;

import com.belvonix.cloudpc.common.BaseApplication;
import com.belvonix.cloudpc.injection.net.HttpApiWrapper;
import com.belvonix.cloudpc.utils.LineUpNotificationUtils;

/**
 * Accessors for the shared application-level objects that dependents obtain from this component.
 */
public interface AppComponent2 {
    Context getContext();
    
    BaseApplication getApplication();

    HttpApiWrapper getHttpApi();

    LineUpNotificationUtils getLineUpNotifier();

    Context getAppContext();

    /** The same wrapper as getHttpApi(), in the forms other callers use. */
    HttpApiWrapper httpApi();

    HttpApiWrapper getApi();

    HttpApiWrapper getApiService();

    Activity getTopActivity();

    /** The application keeps the stack of created activities. */
    BaseApplication activityStack();

    /** The queue and session notifications (the LineUpNotificationUtils role). */
    LineUpNotificationUtils getConnectNotifier();
}
