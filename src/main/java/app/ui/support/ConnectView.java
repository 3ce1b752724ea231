package app.ui.support;

/**
 * A screen that LoginAndLogoutDispatcher tells about log-in and log-out.
 */
public interface ConnectView {
    void onLogin();

    void onLogout();
}
