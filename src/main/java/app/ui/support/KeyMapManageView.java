package app.ui.support;

import com.belvonix.cloudpc.entity.CategoryListResult;
import com.belvonix.cloudpc.entity.PostListResult;
import com.belvonix.cloudpc.entity.VipResponse;
import com.belvonix.cloudpc.view.base.BaseView;

import java.util.List;

/**
 * What KeyMapPresenterImpl reports to the remote session screen.
 */
public interface KeyMapManageView extends BaseView {
    void setLoadingState(int state);

    void onPcOfflineSuccess();

    void onPcOfflineFailed(String msg);

    void onCategoriesLoaded(List<CategoryListResult.CategoryItem> categories);

    void onCategoriesFailed();

    void onCategoryKeyMapsLoaded(PostListResult result);

    void onCollectedKeyMapsLoaded(PostListResult result);

    void onCollectedKeyMapsFailed();

    void onKeyMapConfigLoaded(PostListResult result);

    void onKeyMapConfigFailed();

    void onSearchResultLoaded(List<PostListResult.PostItem> items);

    void onSearchFailed();

    void onKeyMapUploaded();

    void onKeyMapDeleted();

    void onKeyMapSaved();

    void onKeyMapSaveFailed(String msg);

    void onKeyMapLiked();

    void onKeyMapCollected();

    void onAccountInfoLoaded(VipResponse response);
}
