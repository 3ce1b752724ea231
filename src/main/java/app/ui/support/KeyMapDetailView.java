package app.ui.support;

import com.belvonix.cloudpc.entity.ResponseWrapper;
import com.belvonix.cloudpc.entity.UserInfoResponse;
import com.belvonix.cloudpc.view.base.BaseView;

import org.jetbrains.annotations.NotNull;

/**
 * The login screen: SMS code sent, logged in by SMS, logged in by WeChat.
 */
public interface KeyMapDetailView extends BaseView {
    void onSmsCodeSent();
    void onLoginSuccess(@NotNull ResponseWrapper accountInfo);
    void onWechatLoginSuccess(@NotNull UserInfoResponse userInfo);
}
