package app.ui.support;

import com.belvonix.cloudpc.entity.AppConfigResponse;
import com.belvonix.cloudpc.entity.Banner2;
import com.belvonix.cloudpc.view.base.BaseView;

/**
 * A view for VIP lists and order results, with a loading hook.
 */
public interface VipListView extends BaseView {

    void showVipList(Banner2 appConfigResponse);

    void showOrderResult(AppConfigResponse appConfigResponse);

    void showLoading();
}
