/*
 * Splash screen that starts presenter loads and launch reports, then counts down mCountdown
 * seconds on the skip label before opening MainActivity. Presenter results come back through
 * onConfigLoaded, onLaunchReported and showSplashBanner, which save URLs, set the report flag and
 * keep and show the first banner. Clicks on the banner or skip label go through onViewClicked,
 * which builds a join point for onClickAspect. That method drops repeated fast clicks and passes
 * the rest to handleViewClick. The countdown and the click paths share mCountDownDisposable and
 * mLinkClicked, so whichever path navigates first stops the others from opening MainActivity
 * again.
 */
package com.belvonix.cloudpc.view.activity.splash

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import butterknife.BindView
import butterknife.OnClick

import com.belvonix.cloudpc.R
import com.belvonix.cloudpc.common.BaseApplication
import com.belvonix.cloudpc.entity.AppConfigResponse
import com.belvonix.cloudpc.entity.Banner2
import com.belvonix.cloudpc.utils.AppPreferences
import com.belvonix.cloudpc.utils.ImageLoader2
import com.belvonix.cloudpc.utils.PreferenceUtils
import com.belvonix.cloudpc.view.activity.account.LoginActivity
import com.belvonix.cloudpc.view.base.BaseCompatActivity
import com.belvonix.cloudpc.view.base.MainActivity
import com.belvonix.cloudpc.view.base.WebViewActivity
import com.trello.rxlifecycle3.LifecycleTransformer

import app.ui.support.ActivityComponent
import app.ui.support.ClickAspect
import app.ui.support.ClickUtils
import app.ui.support.Consumer
import app.ui.support.DebounceClick
import io.reactivex.functions.Predicate as Filter
import io.reactivex.functions.Function
import app.ui.support.HomePresenter2
import app.ui.support.VipListView

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

class SplashActivity : BaseCompatActivity<HomePresenter2>(), VipListView {

    @BindView(R.id.img_banner)
    lateinit var mImgBanner: ImageView
    @BindView(R.id.tv_launch_main)
    lateinit var mTvLaunchMain: TextView
    /**
     * Seconds shown on the skip label: ticks 0, 1 and 2 show 3, 2 and 1, and the tick numbered 3
     * navigates.
     */
    private val mCountdown = 3
    /**
     * Set only when a banner link is opened; it stops the countdown tick from starting
     * MainActivity as well.
     */
    private var mLinkClicked: Boolean = false
    /**
     * Assigned only when the banner has at least one entry; a null value makes banner clicks do
     * nothing.
     */
    private var mBannerEntity: Banner2? = null
    /**
     * Set to null after being disposed on a navigating path, so later checks skip it.
     */
    private var mCountDownDisposable: Disposable? = null

    override fun getLayoutId() = R.layout.activity_splash

    protected override fun initViews() {
        presenter.loadConfig()
        presenter.loadBanner()
        // User info is requested only when a token is already stored.
        if (AppPreferences.instance.hasToken()) {
            presenter.loadUserInfo()
        }
        // The "app_action" report is sent on every launch until onLaunchReported stores true. Only
        // after that is a launch report sent, and only for a logged-in user.
        if (!PreferenceUtils.getBoolean(BaseApplication.mComponent.context, "app_action", false)) {
            presenter.reportAppAction()
        } else if (AppPreferences.instance.hasToken()) {
            presenter.reportLaunch()
        }


        /**
         * 倒计时 mCountdown 秒后进入首页，已点击广告链接时不再跳转
         */
        mCountDownDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .filter(Filter<Long>{ aLong -> if (aLong >= mCountdown) {
                if (!mLinkClicked) {
                    MainActivity.start(this@SplashActivity)
                    // The property is copied to a local first because a mutable property cannot be
                    // smart-cast after the null check.
                    val disposable = mCountDownDisposable
                    if (disposable != null && !disposable.isDisposed()) {
                        disposable.dispose()
                        mCountDownDisposable = null
                    }
                    finish()
                }
                false
            } else true })
            .map(Function<Long, Long>{t -> return@Function mCountdown - t })
            .subscribe(Consumer<Long>{t -> mTvLaunchMain.setText("跳过  $t") }, ErrorLogger.INSTANCE)

    }

    protected override fun onDestroy() {
        super.onDestroy()
        // Disposing here stops the interval from updating mTvLaunchMain after the screen is gone;
        // finish() on any path ends up here.
        val  countDown = mCountDownDisposable
        if (countDown != null && !countDown.isDisposed()) {
            countDown.dispose()
        }
    }

    // 点击先经过防重复点击切面，再交给 handleViewClick 处理
    @OnClick(R.id.img_banner, R.id.tv_launch_main)
    @DebounceClick
    fun onViewClicked(view: View) {
        // The view is the only argument recorded, so onClickAspect finds it as the first View in
        // the arguments.
        val joinPoint = Factory.makeJP(onViewClickedPart, this, this, view)
        onClickAspect(this, view, joinPoint, ClickAspect.aspectOf(), joinPoint as ProceedingJoinPoint)
    }

    override fun onConfigLoaded(entity: AppConfigResponse) {
        val preferences = AppPreferences.instance
        val data = entity.getData()
        // Values are passed by position, so their order must match the parameters of
        // saveUrlConfig.
        preferences.saveUrlConfig(data.getQqSupportURL(), data.getQaUrl(), data.getUaUrl(), data.getPaUrl(), data.getBannerUrl(), data.getLinkUrl(), data.getVaUrl(), data.getRaUrl(), data.getRechargeBannerUrl(), data.getShareUrl())
    }

    override fun onLaunchReported() {
        // Once this is stored, later launches of initViews call reportLaunch instead of
        // reportAppAction.
        PreferenceUtils.putBoolean(BaseApplication.mComponent.context, "app_action", true)
    }

    override fun showSplashBanner(entity: Banner2?) {
        if (null != entity && entity.getData().size > 0) {
            mBannerEntity = entity
            // Only the first banner entry is ever shown or used for clicks.
            ImageLoader2.loadHighPriority(BaseApplication.mComponent.context, entity.getData().get(0).getPicUrl(), mImgBanner)
        }
    }

    protected override fun injectComponent(component: ActivityComponent) {
        component.inject(this)
    }

    override fun getLifecycleProvider(): LifecycleTransformer<*> {
        return this.bindToLifecycle<Any>()
    }

    companion object {

        private val onViewClickedPart: JoinPoint.StaticPart

        init {
            val factory = Factory("SplashActivity.kt", SplashActivity::class.java)
            // The signature describes onViewClicked, with one View parameter named view and a void
            // return, for the annotation lookup in onClickAspect.
            onViewClickedPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "onViewClicked", "com.belvonix.cloudpc.view.activity.splash.SplashActivity",
                    "android.view.View", "view", "", "void"), 0)
        }

        @JvmStatic
        private fun onClickAspect(activity: SplashActivity, view: View, joinPoint: JoinPoint, aspect: ClickAspect, proceedingJoinPoint: ProceedingJoinPoint) {
            val args = proceedingJoinPoint.args
            val count = args.size
            var clickedView: View? = null
            // Only the first View argument is used; if there is none, the click is ignored.
            for (index in 0 until count) {
                val arg = args[index]
                if (arg is View) {
                    clickedView = arg as View
                    break
                }
            }
            if (clickedView != null) {
                val method = (proceedingJoinPoint.signature as MethodSignature).method
                // The debounce interval comes from the annotation's value. A click that
                // ClickUtils.isFastClick reports as too soon after the last one is dropped.
                if (method.isAnnotationPresent(DebounceClick::class.java)) {
                    val annotation = method.getAnnotation(DebounceClick::class.java)
                    if (!ClickUtils.isFastClick(clickedView, annotation.value)) {
                        handleViewClick(activity, view, proceedingJoinPoint)
                    }
                }
            }
        }

        private fun handleViewClick(activity: SplashActivity, view: View, joinPoint: JoinPoint) {
            when (view.getId()) {
                R.id.img_banner -> {
                    val bannerEntity = activity.mBannerEntity
                    if (bannerEntity == null || bannerEntity.getData().size <= 0) {
                        return
                    }

                    try {
                        val banner = bannerEntity.getData().get(0)
                        // A banner that needs login while no token is stored opens MainActivity
                        // and then LoginActivity. The countdown is left for onDestroy to dispose,
                        // and mLinkClicked stays false.
                        if ("Y" == banner.isLogin && !AppPreferences.instance.hasToken()) {
                            MainActivity.start(activity)
                            LoginActivity.navigator.start(activity)
                            activity.finish()
                            return
                        }

                        // A banner without a link ignores the click, and the countdown continues.
                        if (TextUtils.isEmpty(banner.getLinkUrl())) {
                            return
                        }

                        // The flag is set and the timer disposed before navigating, so a tick
                        // already queued cannot start MainActivity a second time.
                        activity.mLinkClicked = true
                        val disposable = activity.mCountDownDisposable
                        if (disposable != null && !disposable.isDisposed()) {
                            disposable.dispose()
                            activity.mCountDownDisposable = null
                        }

                        // MainActivity is started first so the web page opens above it.
                        MainActivity.start(activity)
                        //跳轉到webview页
                        WebViewActivity.start(activity, banner.getLinkUrl(), activity.getString(R.string.app_name))
                        activity.finish()
                        return
                    } catch (throwable: Throwable) {
                        throwable.printStackTrace()
                        return
                    }
                }
                R.id.tv_launch_main -> {
                    // Skip navigates at once. Disposing the timer keeps the next tick from
                    // starting MainActivity again.
                    MainActivity.start(activity)
                    val disposable = activity.mCountDownDisposable
                    if (disposable != null && !disposable.isDisposed()) {
                        disposable.dispose()
                        activity.mCountDownDisposable = null
                    }

                    activity.finish()
                }
            }
        }
    }
}
