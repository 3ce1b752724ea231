/*
 * Presenter contract for recovering a password: request an SMS code for a phone, then set a new
 * password with that code.
 */
package app.ui.support;

import com.belvonix.cloudpc.view.base.BaseView;
import com.belvonix.cloudpc.view.base.Presenter;

public interface FindPasswordPresenter extends Presenter<BaseView> {
    void sendSmsCode(String phone, String authCode, String isRepeat, String uuid);

    void resetPassword(String phone, String password, String validCode);
}
