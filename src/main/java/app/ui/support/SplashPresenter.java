/*
 * Runs the splash screen's startup requests against the app's API and passes successful replies to
 * callbacks on the attached view. Each request is bound to the view's lifecycle transformer, so it
 * ends with that view. attachView must run before any request method, since each one reads the
 * view field. Failures are only printed, so the view is not told of them.
 */
package app.ui.support;

import com.belvonix.cloudpc.common.BaseApplication;
import com.belvonix.cloudpc.entity.AccountInfoResult;
import com.belvonix.cloudpc.entity.AppConfigResponse;
import com.belvonix.cloudpc.entity.BannerResult;
import com.belvonix.cloudpc.entity.BaseResponse;
import com.belvonix.cloudpc.utils.PreferenceUtils;
import com.belvonix.cloudpc.view.base.BaseView;
import com.trello.rxlifecycle3.LifecycleTransformer;

import java.util.HashMap;

/**
 * HomePresenter2 on the backend: preload config for platform "A", the splash banners ("S"), the member's VIP
 * state, and the first-run (app/v1/active) or launch (app/v1/live) report. Only code 0 reaches the view.
 */
public class SplashPresenter implements HomePresenter2 {
    /**
     * Typed as VipListView; attachView casts to it, so attaching any other BaseView throws
     * ClassCastException.
     */
    private VipListView view;

    @Override
    public void loadConfig() {
        // Binding the request to this transformer stops delivery once the view's lifecycle ends,
        // so a late reply does not reach a finished screen.
        LifecycleTransformer<AppConfigResponse> lifecycle = view.getLifecycleProvider();
        BaseApplication.appComponent.getApi().preload("A")
                .compose(lifecycle)
                .subscribe(o -> {
                    // A success code with no data is dropped too, so onConfigLoaded can read the
                    // data without a null check.
                    if (o.getCode() == 0 && o.getData() != null) {
                        view.onConfigLoaded(o);
                    }
                }, Throwable::printStackTrace);
    }

    @Override
    public void loadBanner() {
        LifecycleTransformer<BannerResult> lifecycle = view.getLifecycleProvider();
        BaseApplication.appComponent.getApi().getBanner("S")
                .compose(lifecycle)
                .subscribe(o -> {
                    // Only the code is checked here, so the banner list inside may still be null
                    // when it reaches the view.
                    if (o.getCode() == 0) {
                        view.showSplashBanner(o);
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * Splash has no callback for this: the VIP flag and expiry are stored as the Mine tab stores them.
     */
    @Override
    public void loadUserInfo() {
        LifecycleTransformer<AccountInfoResult> lifecycle = view.getLifecycleProvider();
        BaseApplication.appComponent.getApi().getAccountInfo()
                .compose(lifecycle)
                .subscribe(o -> {
                    if (o.getCode() == 0 && o.getData() != null) {
                        // Written with apply(), so later reads of IS_VIP and VIPACTIVETIME see the
                        // values at once while the disk write finishes in the background.
                        PreferenceUtils.putString(BaseApplication.appComponent.getContext(), "IS_VIP", o.getData().isVip());
                        PreferenceUtils.putString(BaseApplication.appComponent.getContext(), "VIPACTIVETIME", o.getData().getVipActiveTimeStr());
                    }
                }, Throwable::printStackTrace);
    }

    @Override
    public void reportAppAction() {
        LifecycleTransformer<BaseResponse> lifecycle = view.getLifecycleProvider();
        // Posts an empty parameter map; on code 0 the view's onLaunchReported runs, unlike
        // reportLaunch, whose reply is ignored.
        BaseApplication.appComponent.getApi().appAction(new HashMap<>())
                .compose(lifecycle)
                .subscribe(o -> {
                    if (o.getCode() == 0) {
                        view.onLaunchReported();
                    }
                }, Throwable::printStackTrace);
    }

    @Override
    public void reportLaunch() {
        LifecycleTransformer<BaseResponse> lifecycle = view.getLifecycleProvider();
        // The reply is consumed and discarded, so neither its code nor its arrival is seen by
        // anyone.
        BaseApplication.appComponent.getApi().live(new HashMap<>())
                .compose(lifecycle)
                .subscribe(o -> { }, Throwable::printStackTrace);
    }

    @Override
    public void attachView(BaseView view) {
        this.view = (VipListView) view;
    }

    /**
     * Nothing is cleared or disposed here; the lifecycle transformers are what end pending
     * requests.
     */
    @Override
    public void detachView() {
    }
}
