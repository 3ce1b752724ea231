/*
 * Handles the login screen's network calls: WeChat login, login with phone and SMS code,
 * requesting that code, and a follow-up memberFreeDot call. Each call builds a string parameter
 * map for the shared API service. Results go to the KeyMapDetailView set in attachView, with
 * showLoading(0) on subscribe and showLoading(1) after success or error. The SMS-login and code
 * requests are composed with the view's lifecycle provider and keep their disposables for
 * detachView, while wechatLogin and loginComplete keep no handle.
 */
package app.ui.support

import com.belvonix.cloudpc.common.BaseApplication
import com.belvonix.cloudpc.entity.BaseEntity
import com.belvonix.cloudpc.entity.LoginEntity
import com.belvonix.cloudpc.view.base.BaseView
import com.tencent.imsdk.utils.IMFunc
import io.reactivex.disposables.Disposable
import java.util.HashMap

class LoginPresenter:LoginContract2 {

    private var passwordLoginDisposable:Disposable?=null
    private var codeDisposable: Disposable?=null
    /**
     * Stays null until attachView; wechatLogin then does nothing, while the other calls throw on
     * view!!.
     */
    private var view:KeyMapDetailView?=null

    override fun attachView(view: BaseView) {
        // Throws ClassCastException if the view is not a KeyMapDetailView.
        this.view = view as KeyMapDetailView
    }

    /**
     * Disposes only subscriptions that are still live; a null disposable, left by a request that
     * was never made, is skipped by the safe calls.
     */
    override fun detachView() {
        if ((passwordLoginDisposable?.isDisposed) == false) passwordLoginDisposable?.dispose()
        if ((codeDisposable?.isDisposed) == false) codeDisposable?.dispose()
        if ((codeDisposable?.isDisposed) == false) codeDisposable?.dispose()
    }


    override fun wechatLogin(code:String) {
        // Uses the same brand detection as the bind-phone flow: the first match in the order XM,
        // HW, OP, VO wins, and anything else sends "JG".
        val brand:String=
            if(IMFunc.isBrandXiaoMi())
            "XM"
        else if(IMFunc.isBrandHuawei())
            "HW"
        else if(IMFunc.isBrandOppo())
            "OP"
        else if(IMFunc.isBrandVivo())
            "VO"
        else "JG"

        val params = HashMap<String,String>()
        params["brand"] = brand
        params["code"] = code

        // Every view call uses view?., so if attachView never ran each call is skipped; a non-zero
        // code only reaches showLoading(1).
        BaseApplication.getApiService().wechatLogin(params)
            .doOnSubscribe { view?.showLoading(0) }
            .subscribe({ userInfo ->
                if (userInfo.code==0) {
                    view?.onWechatLoginSuccess(userInfo)
                }
                view?.showLoading(1)
            },{t ->
                t.printStackTrace()
                view?.showLoading(1)
            })
    }

    override fun loginComplete() {
        // Sends an empty parameter map and discards the reply: EmptyConsumer ignores the body and
        // ErrorLogConsumer only prints failures.
        BaseApplication.getApiService().memberFreeDot(HashMap<String, String>())
            .subscribe(EmptyConsumer,ErrorLogConsumer)
    }

    override fun loginWithSms(phone:String,password:String) {
        val brand:String=
            if(IMFunc.isBrandXiaoMi())
                "XM"
            else if(IMFunc.isBrandHuawei())
                "HW"
            else if(IMFunc.isBrandOppo())
                "OP"
            else if(IMFunc.isBrandVivo())
                "VO"
            else "JG"
        val params = HashMap<String,String>()
        params["phone"] = phone
        // The caller's password argument is sent under validCode, the same key the bind-phone flow
        // uses for the SMS code.
        params["validCode"] = password
        params["brand"] = brand
        val observable = BaseApplication.getApiService().loginWithPwd(params)
        passwordLoginDisposable = observable.compose(view!!.getLifecycleProvider())
            .doOnSubscribe { view!!.showLoading(0) }
            .subscribe({
                val login = it as LoginEntity
                if (login.code==0) {
                    view!!.onLoginSuccess(login)
                }
                view!!.showLoading(1)
            },{ t ->
                t.printStackTrace()
                view!!.showLoading(1)
            })
    }

    override fun requestSmsCode(phone:String,authCode:String,isRepeat:String,uuid:String) {
        val params = HashMap<String,String>()
        params["phone"] = phone
        params["authCode"] = authCode
        params["isRepeat"] = isRepeat
        // The caller's uuid is sent under the key uId, and isWechat is fixed at "N", where the
        // bind-phone flow sends "Y".
        params["uId"] = uuid
        params["isWechat"] = "N"
        val observable = BaseApplication.getApiService().getValidCode(params)
        codeDisposable = observable.compose(view!!.getLifecycleProvider())
            .doOnSubscribe {
                view!!.showLoading(0)
            }
            .subscribe({
                val entity = it as BaseEntity
                if (entity.code==0) {
                    view!!.onSmsCodeSent()
                }
                view!!.showLoading(1)
            },{ t ->
                t.printStackTrace()
                view!!.showLoading(1)
            })
    }





}
