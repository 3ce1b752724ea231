/*
 * Drives a home screen's WeChat login, phone binding and logout through RxJava HTTP calls and
 * reports results to an attached HomeView. bindWechat sends the login code with a device-brand
 * tag, and on a zero response code it chains into bindPhone with the returned unionId. Each
 * request calls showLoading(0) on subscribe and showLoading(1) once a response or error arrives.
 * attachView must run before any request, and detachView disposes the stored login and logout
 * subscriptions.
 */
package app.ui.support

import com.belvonix.cloudpc.common.BaseApplication
import com.belvonix.cloudpc.entity.BaseEntity
import com.belvonix.cloudpc.entity.WXUserInfoEntity
import com.belvonix.cloudpc.utils.AppPreferences
import com.belvonix.cloudpc.view.base.BaseView
import com.tencent.imsdk.utils.IMFunc
import io.reactivex.disposables.Disposable
import java.util.HashMap

class LoginPresenter2 : LoginContract {

    private var view: HomeView? = null
    private var loginSubscription: Disposable? = null
    private var logoutSubscription: Disposable? = null

    override fun bindWechat(code: String) {
        // The tag comes from the first matching manufacturer check, in the order Xiaomi, Huawei,
        // Oppo, Vivo; any other device falls back to "JG".
        val logId =
            if (IMFunc.isBrandXiaoMi()) "XM"
            else if (IMFunc.isBrandHuawei()) "HW"
            else if (IMFunc.isBrandOppo()) "OP"
            else if (IMFunc.isBrandVivo()) "VO"
            else "JG"

        val params = HashMap<String, String>()
        params["brand"] = logId
        params["code"] = code
        loginSubscription = BaseApplication.mComponent.httpApi().wechatLogin(params)
            .doOnSubscribe { view?.showLoading(view = 0) }
            .subscribe({ userInfo ->
                if (userInfo.code == 0) {
                    // Only a zero response code chains into bindPhone, with entrance "1"; a
                    // non-zero code just ends with the loading call below.
                    bindPhone(userInfo.data.unionId, "1")
                }

                // This runs on both code branches and again in the error handler, so a completed
                // or failed request pairs with the showLoading(0) from doOnSubscribe.
                view?.showLoading(view = 1)
            }, { throwable ->
                throwable.printStackTrace()
                view?.showLoading(view = 1)
            })
    }

    /**
     * 退出登录
     */
    override fun logout() {
        val params = HashMap<String, String>()
        val observable = BaseApplication.mComponent.httpApi().logOut(params)
            .doOnSubscribe {
                view!!.showLoading(0)
            }

        // The subscription is kept so that detachView can dispose it.
        logoutSubscription = observable.compose(view!!.lifecycleProvider)
            .subscribe({ result ->
                val entity = result as BaseEntity
                if (entity.code == 0) {
                    view!!.onLogOutSuccess()
                }
                view!!.showLoading(1)
            }, { throwable ->
                throwable.printStackTrace()
                view!!.showLoading(1)
            })
    }

    /**
     * 绑定手机号
     */
    fun bindPhone(unionId: String, entrance: String) {
        // This uses the same brand derivation as bindWechat, so both requests send the same tag
        // for a given device.
        val logId =
            if (IMFunc.isBrandXiaoMi()) "XM"
            else if (IMFunc.isBrandHuawei()) "HW"
            else if (IMFunc.isBrandOppo()) "OP"
            else if (IMFunc.isBrandVivo()) "VO"
            else "JG"

        val params = HashMap<String, String>()
        // The phone number comes from stored preferences and is sent together with the unionId
        // from the WeChat login response.
        params["phone"] = AppPreferences.instance.phone
        params["unionId"] = unionId
        params["brand"] = logId
        params["entrance"] = entrance
        BaseApplication.mComponent.httpApi().bindPhone(params)
            .compose(view?.lifecycleProvider)
            .doOnSubscribe { view?.showLoading(view = 0) }
            .subscribe({ result ->
                val userInfo = result as WXUserInfoEntity
                // A non-zero code is not dropped: it goes to onBindRefused.
                if (userInfo.code == 0) {
                    view?.onWechatBound(userInfo)
                } else {
                    view?.onBindRefused(userInfo)
                }
                view?.showLoading(view = 1)
            }, { throwable ->
                throwable.printStackTrace()
                view?.showLoading(view = 1)
            })
    }

    override fun attachView(view: BaseView) {
        // The cast throws ClassCastException if the view is not a HomeView; the other methods read
        // this field, so it must be attached first.
        this.view = view as HomeView
    }

    override fun detachView() {
        // Only subscriptions that are still active are disposed; a null field means that request
        // was never started.
        if (logoutSubscription != null && !logoutSubscription!!.isDisposed)
            logoutSubscription!!.dispose()
        if (loginSubscription != null && !loginSubscription!!.isDisposed)
            loginSubscription!!.dispose()

    }

}
