package app.ui.support;

import com.belvonix.cloudpc.entity.ResponseWrapper;
import com.belvonix.cloudpc.entity.UserInfoResponse;
import com.belvonix.cloudpc.view.base.BaseView;

import org.jetbrains.annotations.NotNull;

/**
 * Screen showing key map details, account info, or an empty state.
 */
public interface KeyMapDetailView extends BaseView {
    void showEmpty();
    void showAccountInfo(@NotNull ResponseWrapper accountInfo);
    void showKeyMapData(@NotNull UserInfoResponse keyMapData);
}
