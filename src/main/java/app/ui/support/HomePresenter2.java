package app.ui.support;

import com.belvonix.cloudpc.view.base.BaseView;
import com.belvonix.cloudpc.view.base.Presenter;

/**
 * Presenter of the splash screen: H5 config, the splash banner, the member info and the launch reports.
 */
public interface HomePresenter2 extends Presenter<BaseView> {
    void loadConfig();

    void loadBanner();

    void loadUserInfo();

    void reportAppAction();

    void reportLaunch();
}
