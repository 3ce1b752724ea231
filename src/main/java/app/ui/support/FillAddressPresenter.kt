/*
 * Sends an address to the backend through createActualOrderInfo and tells a FillAddressView when
 * the reply has code 0. The presenter keeps the attached view and dereferences it with !!, so
 * attachView must run before submitAddress. detachView leaves the reference set.
 */
package app.ui.support

import com.belvonix.cloudpc.common.BaseApplication
import com.belvonix.cloudpc.entity.CreateOrderResponse
import com.belvonix.cloudpc.view.base.BaseView
import com.belvonix.cloudpc.view.base.Presenter

interface FillAddressPresenter : Presenter<BaseView> {
    fun submitAddress(name: String, phone: String, province: String, city: String, area: String, address: String)
}

interface Config : FillAddressPresenter

interface FillAddressView : BaseView {
    fun onSubmitSuccess()
}

/**
 * 填写收货地址
 */
class FillAddressPresenterImpl : Config {
    private var view: FillAddressView? = null

    override fun attachView(view: BaseView) {
        // A view that is not a FillAddressView fails here with ClassCastException.
        this.view = view as FillAddressView
    }

    override fun detachView() {
    }

    override fun submitAddress(name: String, phone: String, province: String, city: String, area: String, address: String) {
        BaseApplication.mComponent.httpApi().createActualOrderInfo(addressParams(name, phone, province, city, area, address))
            .compose(view!!.lifecycleProvider)
            .doOnSubscribe { view!!.showLoading(0) }
            .subscribe({
                if ((it as CreateOrderResponse).code == 0) view!!.onSubmitSuccess()
                view!!.showLoading(1)
            }, {
                it.printStackTrace()
                view!!.showLoading(1)
            })
    }
}
