package app.ui.support;

import com.belvonix.cloudpc.view.base.BaseView;
import com.belvonix.cloudpc.view.base.Presenter;

/**
 * Settings screen presenter: bind WeChat to the logged-in phone, log out.
 */
public interface LoginContract extends Presenter<BaseView> {
    void bindWechat(String code);

    void logout();
}
