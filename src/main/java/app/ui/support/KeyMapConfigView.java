package app.ui.support;

import com.belvonix.cloudpc.view.base.Presenter;

/**
 * The Home tab's presenter: loads the account, configs, games, banners and connect status, and
 * connects, polls the queue, leaves it and goes offline.
 */
public interface KeyMapConfigView extends Presenter {
    void connectPcWithGame(int configId, int gameSelectId, String type);
    void goOffline(String pcId);
    void loadAccountInfo();
    void queryQueueStatus(String configId);
    void connectPc(String configId, String type);
    void cancelQueue(String configId);
    void loadConfigList();
    void loadGameList();
    void loadAccountAndStatus();
    void loadConnectStatus();
    void loadHome();
    void refreshConnectStatus();
}
