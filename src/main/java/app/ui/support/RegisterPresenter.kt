/*
 * Sends the SMS-code and registration requests through the API service and reports replies with
 * code 0 to the attached RegisterView. Each request's Disposable is kept so detachView can cancel
 * a request that is still in flight.
 */
package app.ui.support

import com.belvonix.cloudpc.common.BaseApplication
import com.belvonix.cloudpc.entity.BaseEntity
import com.belvonix.cloudpc.entity.LoginResult
import com.belvonix.cloudpc.view.base.BaseView
import io.reactivex.disposables.Disposable
import java.util.HashMap

/**
 * Register screen: sendSmsCode sends the SMS code, register registers.
 */
class RegisterPresenter : InfoView {

    /**
     * Assigned by attachView with a cast, so a view that is not a RegisterView throws
     * ClassCastException; requests dereference it with !!.
     */
    private var view: RegisterView? = null
    private var validCodeDisposable: Disposable? = null
    private var registerDisposable: Disposable? = null

    override fun attachView(view: BaseView) {
        this.view = view as RegisterView
    }

    override fun detachView() {
        // isDisposed == false holds only when a Disposable exists and is still active. A null
        // field gives null, which is not false, so nothing happens.
        if ((validCodeDisposable?.isDisposed) == false) validCodeDisposable?.dispose()
        if ((registerDisposable?.isDisposed) == false) registerDisposable?.dispose()
    }

    override fun sendSmsCode(phone: String, authCode: String, isRepeat: String, uuid: String) {
        val params = HashMap<String, String>()
        params["phone"] = phone
        params["authCode"] = authCode
        params["isRepeat"] = isRepeat
        // The uuid argument goes out under the key uId.
        params["uId"] = uuid
        validCodeDisposable = BaseApplication.getApiService().getValidCode(params)
            .compose(view!!.getLifecycleProvider())
            .doOnSubscribe { view!!.showLoading(0) }
            .subscribe({
                val entity = it as BaseEntity
                if (entity.code == 0) {
                    view!!.onSmsSent()
                }
                // Runs for every code, pairing with showLoading(0) from doOnSubscribe; the error
                // branch does the same.
                view!!.showLoading(1)
            }, { throwable ->
                throwable.printStackTrace()
                view!!.showLoading(1)
            })
    }

    override fun register(phone: String, validCode: String, password: String, inviteCode: String, brand: String) {
        val params = HashMap<String, String>()
        params["phone"] = phone
        params["validCode"] = validCode
        params["password"] = password
        params["brand"] = brand
        registerDisposable = BaseApplication.getApiService().register(params)
            .compose(view!!.getLifecycleProvider())
            .doOnSubscribe { view!!.showLoading(0) }
            .subscribe({
                // The reply is cast to LoginResult so that, on code 0, the view receives the whole
                // login result.
                val result = it as LoginResult
                if (result.code == 0) {
                    view!!.onRegisterSuccess(result)
                }
                view!!.showLoading(1)
            }, { throwable ->
                throwable.printStackTrace()
                view!!.showLoading(1)
            })
    }
}
