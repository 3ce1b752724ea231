package app.ui.support;

import com.belvonix.cloudpc.entity.AppConfigResponse;
import com.belvonix.cloudpc.entity.Banner2;
import com.belvonix.cloudpc.view.base.BaseView;

/**
 * The splash view: H5 config, the splash banner, and the first-run report's success.
 */
public interface VipListView extends BaseView {

    void showVipList(Banner2 appConfigResponse);

    void showTaskParam(AppConfigResponse appConfigResponse);

    void showOrderResult();
}
