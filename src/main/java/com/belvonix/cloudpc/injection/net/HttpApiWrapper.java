/*
 * Routes every API call through one wrapper that runs the network work on an IO thread, delivers
 * results on the Android main thread and reacts to failures and business codes in one place. Each
 * public method forwards its arguments to the matching ApiServices call, adds the thread switch
 * from getTransformer and passes the stream to wrapper. wrapper remembers the last non-null value
 * of a request and shows a toast on network errors or 5xx errors. On completion it reads the code
 * of a BaseResponse, and code 2009 clears the stored login and schedules a jump to the login
 * screen. The toast helper and the pending login timer are fields, so all requests sent through
 * one instance share them, and at most one login jump is pending at a time.
 */
package com.belvonix.cloudpc.injection.net;

import android.annotation.SuppressLint;
import android.content.Intent;

import com.belvonix.cloudpc.common.BaseApplication;
import com.belvonix.cloudpc.entity.ActivityListResponse;
import com.belvonix.cloudpc.entity.AppConfigResponse;
import com.belvonix.cloudpc.entity.BannerResult;
import com.belvonix.cloudpc.entity.BannerDetailResponse;
import com.belvonix.cloudpc.entity.BannerListResponse;
import com.belvonix.cloudpc.entity.BaseResponse;
import com.belvonix.cloudpc.entity.CategoryListResult;
import com.belvonix.cloudpc.entity.ConnectStatusResponse;
import com.belvonix.cloudpc.entity.ConnectStatusResult;
import com.belvonix.cloudpc.entity.CreateOrderResponse;
import com.belvonix.cloudpc.entity.ConfigListResult;
import com.belvonix.cloudpc.entity.GameListResult;
import com.belvonix.cloudpc.entity.LoginResult;
import com.belvonix.cloudpc.entity.MaterialList;
import com.belvonix.cloudpc.entity.OrderListResponse;
import com.belvonix.cloudpc.entity.PayOrderResponse;
import com.belvonix.cloudpc.entity.PayOrderResult;
import com.belvonix.cloudpc.entity.PostListResult;
import com.belvonix.cloudpc.entity.RechargeDiscountResponse;
import com.belvonix.cloudpc.entity.RechargeInfoResponse;
import com.belvonix.cloudpc.entity.RechargeRecordListResponse;
import com.belvonix.cloudpc.entity.RecordListResponse;
import com.belvonix.cloudpc.entity.ResponseWrapper;
import com.belvonix.cloudpc.entity.StsTokenResponse;
import com.belvonix.cloudpc.entity.UpdateResponse;
import com.belvonix.cloudpc.entity.UserInfoResponse;
import com.belvonix.cloudpc.entity.VipListResponse;
import com.belvonix.cloudpc.entity.AccountInfoResult;
import com.belvonix.cloudpc.utils.AppPreferences;
import com.belvonix.cloudpc.utils.ThreadToast;
import com.belvonix.cloudpc.view.activity.account.LoginActivity;
import com.belvonix.cloudpc.view.base.MainActivity;

import app.ui.support.SchedulerUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit2.HttpException;

/**
 * Wraps each ApiServices call with shared threading and result handling. The fields below are
 * shared by every request made through one instance.
 */
public class HttpApiWrapper {

    /**
     * Service that each public method forwards to; set once in the constructor and used for every
     * call.
     */
    private ApiServices mApiServices;

    /**
     * Timer for the pending jump to the login screen. While it is non-null, further 2009 responses
     * clear nothing, schedule nothing and show no toast. The timer callback disposes it and sets
     * it back to null.
     */
    private io.reactivex.disposables.Disposable mGotoLoginSubscribe;

    /**
     * Created on first use by the error branch or a completion branch and reused afterwards; it
     * holds the application through a weak reference.
     */
    private ThreadToast mToast;

    public HttpApiWrapper(ApiServices apiServices) {
        mApiServices = apiServices;
    }

    /**
     * subscribeOn moves the subscription, and with it the network call, onto the IO scheduler
     * wherever it sits in the chain; observeOn then hands values, errors and completion to the
     * main thread.
     */
    private static <T> ObservableTransformer<T, T> getTransformer() {
        return upstream -> upstream
                .subscribeOn(SchedulerUtils.io()) // 上游线程
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 统一处理请求结果：网络或服务器错误时给出提示；业务码 2009 时清空登录信息并在 2 秒后跳转登录页；
     * 其余业务码（0、3004、4002 除外）提示服务端返回的消息。
     *
     * @param observable RxJava 的 Observable
     * @param <T>        范型Data
     * @return RxJava 的 Observable
     */
    @SuppressLint("CheckResult")
    private <T> Observable<T> wrapper(Observable<T> observable) {
        // The given observable is built by the caller before this runs; defer only postpones
        // building the handler chain until someone subscribes.
        return Observable.defer(() -> {
        // Each subscription keeps its own value; the handlers below run on the main thread.
        Object[] value = new Object[1];
        // This observeOn puts doOnEach, doOnError and doOnComplete on the main thread whichever
        // side of wrapper the caller applied getTransformer, so the shared fields are only touched
        // from that one thread.
        return observable
                .observeOn(AndroidSchedulers.mainThread())
                .doOnEach(it -> {
                    // Only values that pass this check are kept. A null value leaves the previous
                    // one of this request.
                    if (it.isOnNext() && it.getValue() != null) {
                        value[0] = it.getValue();
                    }
                })
                .doOnError(throwable -> {
                    // Lazy creation shared with the completion branches below; the application is
                    // fetched at the time of first use.
                    if (mToast == null) {
                        mToast = new ThreadToast(new WeakReference<>(BaseApplication.Companion.getCurrentApp()));
                    }
                    // SocketTimeoutException and ConnectException are both IOExceptions, so the
                    // last test alone already matches them, and any IOException gets the network
                    // message. doOnError only shows the toast: the error still reaches the
                    // subscriber.
                    if (throwable instanceof SocketTimeoutException
                            || throwable instanceof ConnectException
                            || throwable instanceof IOException) {
                        mToast.showCenteredToast("网络异常,请稍后重试!");
                    } else if (throwable instanceof HttpException) {
                        // retrofit2's HttpException is not an IOException, so it reaches this
                        // branch. Errors of any other type show nothing here.
                        try {
                            // Only status codes of 500 and above show a toast. All 4xx codes
                            // pass with no message.
                            if (((HttpException) throwable).code() >= 500) {
                                mToast.showCenteredToast("服务器异常,请稍后重试!");
                            }
                        } catch (Throwable e) {
                            // Falls back to the network message if reading the status code throws.
                            mToast.showCenteredToast("网络异常,请稍后重试!");
                            //这里不做处理
                            e.printStackTrace();
                        }
                    }
                })
                .doOnComplete(() -> {
                    // Runs only after normal completion. A stream that ends in error skips the
                    // business-code check. Values that are not a BaseResponse (a plain list) skip it.
                    if (value[0] instanceof BaseResponse) {
                        // Example: code 2009 takes the login branch. Code 0 or 3004 shows nothing,
                        // and code 4002 or the message "success" shows nothing. Any other code,
                        // such as 1001, shows the server's message.
                        BaseResponse t = (BaseResponse) value[0];
                        if (t.getCode() == 2009) {
                            // Only the first 2009 that arrives while no jump is pending does the
                            // work below.
                            if (mGotoLoginSubscribe == null) {
                                // LogInterceptor reads this token for the x-access-token header,
                                // so requests made after this point carry an empty token.
                                AppPreferences.INSTANCE.setToken("");
                                AppPreferences.INSTANCE.setPhone("");
                                AppPreferences.INSTANCE.setRegisterFrom("");
                                // The jump happens two seconds later on the main thread; the toast
                                // below is shown at once.
                                mGotoLoginSubscribe = Observable.timer(2L, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).subscribe(aLong -> {
                                    try {
                                        LoginActivity.Companion.start(BaseApplication.Companion.getCurrentApp().getTopActivity());
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                        // Starting an activity from the application context needs
                                        // FLAG_ACTIVITY_NEW_TASK, because there is no calling
                                        // activity's task to join.
                                        BaseApplication.Companion.getCurrentApp().startActivity(new Intent(BaseApplication.Companion.getCurrentApp(), LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                    }
                                    // Closes the screen that was on top unless none is found or it
                                    // is MainActivity or LoginActivity; any other screen is
                                    // finished, while those two stay.
                                    if (BaseApplication.Companion.getCurrentApp().getTopActivity() != null && !((BaseApplication.Companion.getCurrentApp().getTopActivity() instanceof MainActivity) || BaseApplication.Companion.getCurrentApp().getTopActivity() instanceof LoginActivity)) {
                                        BaseApplication.Companion.getCurrentApp().getTopActivity().finish();
                                    }
                                    // Clearing the field reopens the guard above, so a later 2009
                                    // can clear the login again and schedule a new jump.
                                    if (mGotoLoginSubscribe != null && !mGotoLoginSubscribe.isDisposed()) {
                                        mGotoLoginSubscribe.dispose();
                                        mGotoLoginSubscribe = null;
                                    }
                                }, Throwable::printStackTrace);
                                if (mToast == null) {
                                    mToast = new ThreadToast(new WeakReference<>(BaseApplication.Companion.getCurrentApp()));
                                }
                                // Shown once per scheduled jump, with the server's message from
                                // the 2009 response.
                                mToast.showCenteredToast(t.getMessage());
                            }
                        } else if (t.getCode() != 0 && t.getCode() != 3004) {
                            if (mToast == null) {
                                mToast = new ThreadToast(new WeakReference<>(BaseApplication.Companion.getCurrentApp()));
                            }
                            // For code 4002 or the message "success" the toast helper is still
                            // created here, but nothing is shown.
                            if (!"success".equals(t.getMessage()) && t.getCode() != 4002) {
                                mToast.showCenteredToast(t.getMessage());
                            }
                        }
                    }
                });
        });
    }

    /**
     * Each public method below forwards its arguments unchanged to the matching ApiServices call
     * and returns the wrapped stream. None of them subscribes, so nothing is sent until the caller
     * subscribes.
     */
    public Observable<UpdateResponse> checkUpdate(String appPackageName) {
        return wrapper(mApiServices.checkUpdate(appPackageName).compose(getTransformer()));
    }

    public Observable<BaseResponse> submitFeedBack(Map<String, Object> params) {
        return wrapper(mApiServices.submitFeedBack(params).compose(getTransformer()));
    }

    public Observable<CreateOrderResponse> actualOrderInfo() {
        return wrapper(mApiServices.actualOrderInfo().compose(getTransformer()));
    }

    public Observable<CreateOrderResponse> createActualOrderInfo(Map<String, String> params) {
        return wrapper(mApiServices.createActualOrderInfo(params).compose(getTransformer()));
    }

    public Observable<StsTokenResponse> getOssInfo() {
        // Here getTransformer is applied after wrapper: subscribeOn still moves the request to IO,
        // and the subscriber gets values after one more hop to the main thread.
        return wrapper(mApiServices.getOssInfo()).compose(getTransformer());
    }

    public Observable<BannerListResponse> getActiveAdvertisement() {
        // Sends an empty parameter map.
        return wrapper(mApiServices.getActiveAdvertisement(new HashMap<>()).compose(getTransformer()));
    }

    public Observable<MaterialList> materialList() {
        return wrapper(mApiServices.getMaterialList().compose(getTransformer()));
    }

    public Observable<AppConfigResponse> preload(String requestType) {
        return wrapper(mApiServices.preload(requestType)).compose(getTransformer());
    }


    public Observable<UserInfoResponse> wechatLogin(Map<String, String> params) {
        return wrapper(mApiServices.wechatLogin(params).compose(getTransformer()));
    }

    /**
     * categoryId and page are passed as given; no range check is made here.
     */
    public Observable<GameListResult> gameList(int categoryId, int page) {
        return wrapper(mApiServices.gameList(categoryId, page)).compose(getTransformer());
    }

    public Observable<ConnectStatusResponse> queueStatus(String taskId) {
        return wrapper(mApiServices.queueStatus(taskId)).compose(getTransformer());
    }

    public Observable<BaseResponse> pcOffline(Map<String, String> params) {
        return wrapper(mApiServices.pcOffline(params)).compose(getTransformer());
    }

    public Observable<BaseResponse> memberFreeDot(Map<String, String> params) {
        return wrapper(mApiServices.memberFreeDot(params)).compose(getTransformer());
    }

    public Observable<ConnectStatusResult> connectStatus() {
        return wrapper(mApiServices.connectStatus()).compose(getTransformer());
    }

    public Observable<BaseResponse> queueCancel(Map<String, String> params) {
        return wrapper(mApiServices.queueCancel(params)).compose(getTransformer());
    }

    public Observable<BaseResponse> pcConnect(Map<String, String> params) {
        return wrapper(mApiServices.pcConnect(params)).compose(getTransformer());
    }

    public Observable<LoginResult> register(Map<String, String> params) {
        return wrapper(mApiServices.register(params)).compose(getTransformer());
    }

    public Observable<BaseResponse> getAuthCode(String phone) {
        return wrapper(mApiServices.getAuthCode(phone)).compose(getTransformer());
    }

    public Observable<ResponseWrapper> loginWithPwd(Map<String, String> params) {
        return wrapper(mApiServices.loginWithPwd(params)).compose(getTransformer());
    }


    public Observable<BaseResponse> getValidCode(Map<String, String> params) {
        return wrapper(mApiServices.getValidCode(params)).compose(getTransformer());
    }

    public Observable<BaseResponse> findPassWord(Map<String, String> params) {
        return wrapper(mApiServices.findPassWord(params)).compose(getTransformer());
    }

    public Observable<BaseResponse> updatePwd(Map<String, String> params) {
        return wrapper(mApiServices.updatePwd(params)).compose(getTransformer());
    }

    public Observable<ConfigListResult> configList() {
        return wrapper(mApiServices.configList()).compose(getTransformer());
    }

    public Observable<BannerResult> getBanner(String fromType) {
        return wrapper(mApiServices.getBanner(fromType)).compose(getTransformer());
    }

    public Observable<RechargeInfoResponse> getSelectList() {
        return wrapper(mApiServices.getSelectList()).compose(getTransformer());
    }

    public Observable<BannerDetailResponse> getShareDetail(Map<String, String> params) {
        return wrapper(mApiServices.getShareDetail(params).compose(getTransformer()));
    }

    public Observable<UserInfoResponse> bindPhone(Map<String, String> params) {
        return wrapper(mApiServices.bindPhone(params).compose(getTransformer()));
    }

    public Observable<ActivityListResponse> getMemberOrder(Map<String, Integer> params) {
        return wrapper(mApiServices.getMemberOrder(params).compose(getTransformer()));
    }

    public Observable<RechargeDiscountResponse> getVipRights() {
        // Empty parameter map, as in getActiveAdvertisement.
        return wrapper(mApiServices.getVipRights(new HashMap<>())).compose(getTransformer());
    }

    public Observable<VipListResponse> selectVipList() {
        return wrapper(mApiServices.selectVipList().compose(getTransformer()));
    }

    public Observable<RecordListResponse> getOtherOrder(Map<String, Integer> params) {
        return wrapper(mApiServices.getOtherOrder(params).compose(getTransformer()));
    }

    public Observable<RechargeRecordListResponse> getRechargeOrder(Map<String, Integer> params) {
        return wrapper(mApiServices.getRechargeOrder(params).compose(getTransformer()));
    }


    public Observable<BaseResponse> appAction(Map<String, String> params) {
        return wrapper(mApiServices.appAction(params)).compose(getTransformer());
    }

    public Observable<BaseResponse> live(Map<String, String> params) {
        return wrapper(mApiServices.live(params)).compose(getTransformer());
    }

    public Observable<PayOrderResponse> createVipOrder(Map<String, String> params) {
        return wrapper(mApiServices.createVipOrder(params).compose(getTransformer()));
    }

    public Observable<AccountInfoResult> getAccountInfo() {
        return wrapper(mApiServices.getAccountInfo()).compose(getTransformer());
    }

    public Observable<PayOrderResult> createOrder(Map<String, String> params) {
        return wrapper(mApiServices.createOrder(params)).compose(getTransformer());
    }

    /**
     * page and size go to the service unchanged.
     */
    public Observable<OrderListResponse> getOrderList(int page, int size) {
        return wrapper(mApiServices.getOrderList(page, size)).compose(getTransformer());
    }

    /**
     * Only makes the request. The stored token is cleared in this class only by the 2009 branch of
     * wrapper.
     */
    public Observable<BaseResponse> logOut(Map<String, String> params) {
        return wrapper(mApiServices.logOut(params).compose(getTransformer()));
    }

    public Observable<BaseResponse> uploadKeyMap(Map<String, Integer> params) {
        return wrapper(mApiServices.uploadKeyMap(params)).compose(getTransformer());
    }

    public Observable<BaseResponse> saveKeyMap(Map<String, String> params) {
        return wrapper(mApiServices.saveKeyMap(params)).compose(getTransformer());
    }

    public Observable<PostListResult> getKeyMapConfig(Map<String, String> params) {
        return wrapper(mApiServices.getKeyMapConfig(params)).compose(getTransformer());
    }

    public Observable<BaseResponse> keymapLike(Map<String, Integer> params) {
        return wrapper(mApiServices.keymapLike(params)).compose(getTransformer());
    }

    public Observable<BaseResponse> keymapCollect(Map<String, Integer> params) {
        return wrapper(mApiServices.keymapCollect(params)).compose(getTransformer());
    }

    public Observable<PostListResult> getCollectKeyMapConfig(Map<String, Object> params) {
        return wrapper(mApiServices.getCollectKeyMapConfig(params)).compose(getTransformer());
    }

    public Observable<BaseResponse> deleteKeyMap(Map<String, Integer> params) {
        return wrapper(mApiServices.deleteKeyMap(params)).compose(getTransformer());
    }

    public Observable<CategoryListResult> getCategory() {
        return wrapper(mApiServices.getCategory()).compose(getTransformer());
    }

    /**
     * Typed as Object, so the business-code check in wrapper runs only when the value delivered at
     * runtime is a BaseResponse.
     */
    public Observable<Object> getFeedTypeList() {
        return wrapper(mApiServices.getFeedTypeList().compose(getTransformer()));
    }
}
