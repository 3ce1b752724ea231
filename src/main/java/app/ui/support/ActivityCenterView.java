/*
 * Receives the full BannerListResponse that ActivityCenterPresenterImpl gets with code 0.
 */
package app.ui.support;

import com.belvonix.cloudpc.entity.BannerListResponse;
import com.belvonix.cloudpc.view.base.BaseView;

public interface ActivityCenterView extends BaseView {
    void showActivityList(BannerListResponse activityBean);
}
