/*
 * Holds the MainView given to attachView and uses it both as the lifecycle source for each request
 * and as the receiver of results. Nonzero codes end without a callback, and errors end with only a
 * printed stack trace.
 */
package app.ui.support;

import com.belvonix.cloudpc.common.BaseApplication;
import com.belvonix.cloudpc.entity.BannerResult;
import com.belvonix.cloudpc.entity.UpdateResponse;
import com.trello.rxlifecycle3.LifecycleTransformer;

/**
 * MainPresenter on the backend: checkUpdate for platform "A", and the home banners ("B") for the
 * pop-ups. Only code 0 reaches the view.
 */
public class MainPresenterImpl implements MainPresenter {
    private MainView view;

    @Override
    public void checkVersion() {
        // view is null until attachView runs, so calling either method first throws
        // NullPointerException here. The rxlifecycle transformer ends the request when the view's
        // lifecycle ends.
        LifecycleTransformer<UpdateResponse> lifecycle = view.getLifecycleProvider();
        BaseApplication.appComponent.getApi().checkUpdate("A")
                .compose(lifecycle)
                .subscribe(o -> {
                    if (o.getCode() == 0) {
                        view.onVersionSuccess(o);
                    }
                }, Throwable::printStackTrace);
    }

    @Override
    public void loadBanner() {
        LifecycleTransformer<BannerResult> lifecycle = view.getLifecycleProvider();
        BaseApplication.appComponent.getApi().getBanner("B")
                .compose(lifecycle)
                .subscribe(o -> {
                    if (o.getCode() == 0) {
                        view.onBannerSuccess(o);
                    }
                }, Throwable::printStackTrace);
    }

    @Override
    public void attachView(MainView view) {
        this.view = view;
    }

    /**
     * Leaves view set; pending requests are ended by the lifecycle transformer, not here.
     */
    @Override
    public void detachView() {
    }
}
