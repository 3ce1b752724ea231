/*
 * Fetches the activity list through the app-wide API and pushes it to the attached
 * ActivityCenterView, with loading states before and after the request.
 */
package app.ui.support;

import com.belvonix.cloudpc.common.BaseApplication;
import com.belvonix.cloudpc.entity.BannerListResponse;
import com.belvonix.cloudpc.view.base.BaseView;
import com.trello.rxlifecycle3.LifecycleTransformer;

/**
 * ActivityCenterPresenter on the backend: the activity list of app/v1/getActiveAdvertisement. Only code 0
 * reaches the view.
 */
public class ActivityCenterPresenterImpl implements ActivityCenterPresenter {
    private ActivityCenterView view;

    @Override
    public void loadActivityList() {
        // attachView must run first: view stays null until then, and this line reads it before any
        // request starts.
        LifecycleTransformer<BannerListResponse> lifecycle = view.getLifecycleProvider();
        BaseApplication.appComponent.getApi().getActiveAdvertisement()
                .compose(lifecycle)
                .doOnSubscribe(d -> view.showLoading(0))
                .subscribe(o -> {
                    if (o.getCode() == 0) {
                        view.showActivityList(o);
                    }
                    view.showLoading(1);
                }, throwable -> {
                    throwable.printStackTrace();
                    view.showLoading(1);
                });
    }

    @Override
    public void attachView(BaseView view) {
        // Any BaseView that is not an ActivityCenterView fails here with ClassCastException.
        this.view = (ActivityCenterView) view;
    }

    @Override
    public void detachView() {
    }
}
