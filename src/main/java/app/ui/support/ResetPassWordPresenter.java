/*
 * Presenter contract with one call, changePassword, taking the password and the new password.
 */
package app.ui.support;

import com.belvonix.cloudpc.view.base.BaseView;
import com.belvonix.cloudpc.view.base.Presenter;

public interface ResetPassWordPresenter extends Presenter<BaseView> {
    void changePassword(String password, String newPassword);
}
