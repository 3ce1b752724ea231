/*
 * Phone-binding presenter contract: sending an SMS code, and binding with phone, code, unionId and
 * entrance.
 */
package app.ui.support;

import com.belvonix.cloudpc.view.base.BaseView;
import com.belvonix.cloudpc.view.base.Presenter;

public interface BindPhoneContract extends Presenter<BaseView> {
    void bindPhone(String phone, String validCode, String unionId, String entrance);

    void requestSmsCode(String phone);
}
