/*
 * Callbacks for a sent SMS code and a successful registration with its login result.
 */
package app.ui.support;

import com.belvonix.cloudpc.entity.LoginResult;
import com.belvonix.cloudpc.view.base.BaseView;

public interface RegisterView extends BaseView {
    void onSmsSent();

    void onRegisterSuccess(LoginResult loginResult);
}
