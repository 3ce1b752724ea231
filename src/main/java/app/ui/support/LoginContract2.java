package app.ui.support;

import com.belvonix.cloudpc.view.base.BaseView;
import com.belvonix.cloudpc.view.base.Presenter;

/**
 * Login screen presenter: SMS code, phone + SMS login, WeChat login.
 */
public interface LoginContract2 extends Presenter<BaseView> {
    void wechatLogin(String code);

    void loginComplete();

    void loginWithSms(String phone, String smsCode);

    void requestSmsCode(String phone, String authCode, String isRepeat, String uuid);
}
