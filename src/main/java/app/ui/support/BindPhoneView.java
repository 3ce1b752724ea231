/*
 * Callbacks a phone-binding presenter reports to: the user info on success, the failed response,
 * and a sent code.
 */
package app.ui.support;

import com.belvonix.cloudpc.entity.BaseResponse;
import com.belvonix.cloudpc.entity.UserInfoResponse;
import com.belvonix.cloudpc.view.base.BaseView;

import org.jetbrains.annotations.NotNull;

public interface BindPhoneView extends BaseView {
    void onLoginSuccess(@NotNull UserInfoResponse entity);

    void showError(@NotNull BaseResponse entity);

    void onCodeSent();
}
