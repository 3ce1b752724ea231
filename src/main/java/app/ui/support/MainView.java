/*
 * Callbacks of the main screen for a fetched banner entity and a version-check reply.
 */
package app.ui.support;

import com.belvonix.cloudpc.entity.Banner2;
import com.belvonix.cloudpc.entity.UpdateResponse;
import com.belvonix.cloudpc.view.base.BaseView;

public interface MainView extends BaseView {
    void onBannerSuccess(Banner2 entity);

    void onVersionSuccess(UpdateResponse entity);
}
