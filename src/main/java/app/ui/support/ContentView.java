package app.ui.support;

import com.belvonix.cloudpc.view.base.BaseView;
import com.belvonix.cloudpc.view.base.Presenter;

/**
 * The order screen's presenter: asks whether a delivery address is still to be filled in.
 */
public interface ContentView extends Presenter<BaseView> {

    void loadActualOrderInfo();
}
