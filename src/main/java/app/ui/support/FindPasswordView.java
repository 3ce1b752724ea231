/*
 * Callbacks for a sent SMS code and a completed password reset.
 */
package app.ui.support;

import com.belvonix.cloudpc.view.base.BaseView;

public interface FindPasswordView extends BaseView {
    void onSmsCodeSent();

    void onResetSuccess();
}
