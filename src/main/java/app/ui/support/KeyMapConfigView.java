package app.ui.support;

import com.belvonix.cloudpc.view.base.Presenter;

/**
 * Callbacks for key map config screens: dialogs, loading state, and save, delete, load, collection
 * and search results.
 */
public interface KeyMapConfigView extends Presenter {
    void onRequestError(int requestType, int requestId, String message);
    void showToast(String message);
    void showLoading();
    void showDialog(String message);
    void showConfirmDialog(String title, String message);
    void showTitle(String title);
    void hideLoading();
    void onKeyMapSaved();
    void onKeyMapDeleted();
    void onKeyMapLoaded();
    void onCollectionChanged();
    void onSearchFinished();
}
