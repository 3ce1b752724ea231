/*
 * Drives a password-reset screen in two steps: sendSmsCode asks the shared API service for a
 * verification code, then resetPassword submits the phone, the new password and that code. Both
 * results go to the FindPasswordView given to attachView, which must run first because each call
 * uses view!!. Each subscription is stored so detachView can dispose whichever is still live. Each
 * request calls showLoading(0) on subscribe and showLoading(1) when it finishes.
 */
package app.ui.support

import com.belvonix.cloudpc.common.BaseApplication
import com.belvonix.cloudpc.entity.BaseEntity
import com.belvonix.cloudpc.view.base.BaseView
import io.reactivex.disposables.Disposable
import java.util.HashMap

class PasswordResetPresenter:FindPasswordPresenter {

    private var view:FindPasswordView? = null
    private var validCodeDisposable:Disposable? = null
    private var resetDisposable:Disposable?=null

    override fun attachView(view: BaseView) {
        this.view = view as FindPasswordView
    }

    override fun detachView() {
        if ((resetDisposable?.isDisposed) == false) resetDisposable?.dispose()
        if ((validCodeDisposable?.isDisposed) == false) validCodeDisposable?.dispose()
    }


    override fun sendSmsCode(phone:String,authCode:String,isRepeat:String,uuid:String) {
        val params = HashMap<String,String>()
        params["phone"] = phone
        params["authCode"] = authCode
        params["isRepeat"] = isRepeat
        params["uId"] = uuid
        // codeType is fixed at "U" here and no isWechat flag is sent, unlike the login and
        // bind-phone code requests.
        params["codeType"] = "U"
        val observable = BaseApplication.getApiService().getValidCode(params)
        validCodeDisposable = observable.compose(view!!.getLifecycleProvider())
            .doOnSubscribe {
                view!!.showLoading(0)
            }
            .subscribe({
                val entity = it as BaseEntity
                // A non-zero code gives the view no callback beyond showLoading(1).
                if (entity.code==0) {
                    view!!.onSmsCodeSent()
                }
                view!!.showLoading(1)
            },{ throwable ->
                throwable.printStackTrace()
                view!!.showLoading(1)
            })
    }

    override fun resetPassword(phone:String,password:String,validCode:String) {
        val params = HashMap<String,String>()
        // The phone goes under "mobile" here, not under "phone" as in sendSmsCode.
        params["mobile"] = phone
        params["newPassword"] = password
        params["validCode"] = validCode
        val observable = BaseApplication.getApiService().findPassWord(params)
        resetDisposable = observable.compose(view!!.getLifecycleProvider())
            .doOnSubscribe {
                view!!.showLoading(0)
            }
            .subscribe({
                val entity = it as BaseEntity
                if (entity.code==0) {
                    view!!.onResetSuccess()
                }
                view!!.showLoading(1)
            },{ throwable ->
                throwable.printStackTrace()
                view!!.showLoading(1)
            })
    }


}
