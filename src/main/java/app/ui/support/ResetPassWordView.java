/*
 * Single callback telling the screen its password change went through.
 */
package app.ui.support;

import com.belvonix.cloudpc.view.base.BaseView;

public interface ResetPassWordView extends BaseView {
    void onPasswordChanged();
}
