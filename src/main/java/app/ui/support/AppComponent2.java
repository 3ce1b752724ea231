package app.ui.support;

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
}
