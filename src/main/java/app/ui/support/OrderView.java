/*
 * View callbacks for the order screen, overloaded to receive either a VIP response or an
 * order-creation response.
 */
package app.ui.support;

import com.belvonix.cloudpc.entity.CreateOrderResponse;
import com.belvonix.cloudpc.entity.VipResponse;
import com.belvonix.cloudpc.view.base.BaseView;

import org.jetbrains.annotations.NotNull;

public interface OrderView extends BaseView {
    void showOrder(@NotNull VipResponse resp);

    void showOrder(@NotNull CreateOrderResponse resp);
}
