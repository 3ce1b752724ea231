package app.ui.support;

import com.belvonix.cloudpc.view.base.BaseView;
import com.belvonix.cloudpc.view.base.Presenter;

/**
 * Presenter of the Mine tab: the account (balance, VIP) and the actual-order red dot, both shown through OrderView.
 */
public interface AccountInfoContract extends Presenter<BaseView> {
    void refreshAccount();

    void refreshOrder();
}
