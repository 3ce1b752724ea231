/*
 * View contract whose one callback receives the loaded share card entity.
 */
package app.ui.support;

import com.belvonix.cloudpc.entity.BannerDetailResponse;
import com.belvonix.cloudpc.view.base.BaseView;

public interface ShareView extends BaseView {
    void showShare(BannerDetailResponse entity);
}
