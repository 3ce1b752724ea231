package app.ui.support;

import com.belvonix.cloudpc.view.base.BaseView;
import com.belvonix.cloudpc.view.base.Presenter;

/**
 * The recharge record list's presenter: loads one page of orders.
 */
public interface DimensionView extends Presenter<BaseView> {

    void loadOrders(int pageNum, int pageSize);
}
