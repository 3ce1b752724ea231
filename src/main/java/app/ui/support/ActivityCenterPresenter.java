/*
 * Presenter contract for the activity center, with a single load call.
 */
package app.ui.support;

import com.belvonix.cloudpc.view.base.BaseView;
import com.belvonix.cloudpc.view.base.Presenter;

public interface ActivityCenterPresenter extends Presenter<BaseView> {
    void loadActivityList();
}
