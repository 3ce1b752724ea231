package app.ui.support;

import com.belvonix.cloudpc.entity.AppConfigResponse;
import com.belvonix.cloudpc.entity.Banner2;
import com.belvonix.cloudpc.view.base.BaseView;

/**
 * The splash view: H5 config, the splash banner, and the first-run report's success.
 */
public interface VipListView extends BaseView {

    void showSplashBanner(Banner2 banner);

    void onConfigLoaded(AppConfigResponse appConfigResponse);

    void onLaunchReported();
}
