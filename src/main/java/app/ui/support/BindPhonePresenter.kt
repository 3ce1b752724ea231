/*
 * Drives a phone-binding screen by turning the phone, verification code and identifiers into
 * parameter maps and sending them through the shared API service. Results are reported to the
 * BindPhoneView set in attachView, which must run before either request because both read mView.
 * requestSmsCode keeps its subscription so detachView can cancel it. Both requests call
 * showLoading(0) on subscribe and showLoading(1) after success or error.
 */
package app.ui.support

import com.belvonix.cloudpc.common.BaseApplication
import com.belvonix.cloudpc.entity.BaseEntity
import com.belvonix.cloudpc.entity.WXUserInfoEntity
import com.belvonix.cloudpc.view.base.BaseView
import com.tencent.imsdk.utils.IMFunc
import io.reactivex.disposables.Disposable
import java.util.HashMap

class BindPhonePresenter:BindPhoneContract {

    private lateinit var mView:BindPhoneView
    private var disposable:Disposable? = null
    override fun attachView(view: BaseView) {
        // Throws ClassCastException if the view is not a BindPhoneView.
        this.mView = view as BindPhoneView
    }

    override fun detachView() {
        // Cancels only the send-code request; bindPhone does not store its subscription here.
        if ((disposable?.isDisposed) == false) disposable?.dispose()
    }

    override fun bindPhone(phone:String,validCode:String,unionId:String,entrance:String) {

        // The checks run in order and the first matching brand wins; any other device sends "JG".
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
        params["validCode"] =  validCode
        params["phone"] =  phone
        params["unionId"] =  unionId
        params["brand"] =  brand
        params["entrance"] =  entrance
        val observable = BaseApplication.getApiService().bindPhone(params)
        observable.compose(mView.getLifecycleProvider())
            .doOnSubscribe {
                mView.showLoading(0)
            }
            .subscribe({
                val userInfo = it as WXUserInfoEntity
                // A non-zero code goes to showError with the whole entity, so the view decides
                // what to show.
                if (userInfo.code==0) {
                    mView.onLoginSuccess(userInfo)
                }else mView.showError(userInfo)
                mView.showLoading(1)
            },{ throwable ->
                throwable.printStackTrace()
                mView.showLoading(1)
            })

    }

    override fun requestSmsCode(phone:String) {
        val params = HashMap<String,String>()
        params["phone"] = phone
        // Both flags are fixed here: isRepeat is always "N" and isWechat is always "Y", while the
        // login flow takes isRepeat from its caller.
        params["isRepeat"] = "N"
        params["isWechat"] = "Y"
        val observable = BaseApplication.getApiService().getValidCode(params)
        disposable = observable.compose(mView.getLifecycleProvider())
            .doOnSubscribe {
                mView.showLoading(0)
            }
            .subscribe({
                val entity = it as BaseEntity
                if (entity.code==0) {
                    mView.onCodeSent()
                }
                mView.showLoading(1)
            },{ throwable ->
                throwable.printStackTrace()
                mView.showLoading(1)
            })
    }



}
