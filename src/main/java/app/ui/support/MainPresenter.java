package app.ui.support;

import com.belvonix.cloudpc.view.base.Presenter;

/**
 * Presenter of MainActivity: the update check and the pop-up banners.
 */
public interface MainPresenter extends Presenter<MainView> {
    void checkVersion();

    void loadBanner();
}
