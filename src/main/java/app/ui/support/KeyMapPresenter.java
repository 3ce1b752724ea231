package app.ui.support;

import com.belvonix.cloudpc.view.base.BaseView;
import com.belvonix.cloudpc.view.base.Presenter;

/**
 * The remote session's presenter: going offline and the balance, besides the key-map requests of
 * KeyMapPresenterImpl.
 */
public interface KeyMapPresenter extends Presenter<BaseView> {
    void notifyPcOffline(String pcId);

    void loadAccountInfo();
}
