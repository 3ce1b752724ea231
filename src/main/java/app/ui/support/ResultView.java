/*
 * Presenter contract that loads the VIP list and creates a VIP order from three non-null string
 * arguments.
 */
package app.ui.support;

import com.belvonix.cloudpc.view.base.BaseView;
import com.belvonix.cloudpc.view.base.Presenter;
import org.jetbrains.annotations.NotNull;

public interface ResultView extends Presenter<BaseView> {
  void loadVipList();
  
  void createVipOrder(@NotNull String selectVipId, @NotNull String activeIds, @NotNull String rechargeChannel);
}
