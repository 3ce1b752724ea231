/*
 * Loads VIP cards and the address config, saves an address and creates a VIP order. Each request
 * is bound to the attached view's lifecycle and forwards only replies with code 0. addressParams
 * builds the address map that FillAddressPresenterImpl also sends.
 */
package app.ui.support

import com.belvonix.cloudpc.common.BaseApplication
import com.belvonix.cloudpc.entity.CreateOrderResponse
import com.belvonix.cloudpc.entity.PayOrderResponse
import com.belvonix.cloudpc.entity.VipListResponse
import com.belvonix.cloudpc.view.base.BaseView
import com.belvonix.cloudpc.view.base.Presenter

interface MemberCenterPresenter2 : Presenter<BaseView> {
    fun loadVipCards()
    fun loadAddressConfig()
    fun submitAddress(name: String, phone: String, province: String?, city: String?, area: String?, address: String)
    fun createOrder(selectVipId: String, activeIds: String, rechargeChannel: String)
    fun queryPayResult()
}

interface MemberCenterView2 : BaseView {
    fun onCardsLoaded(response: VipListResponse)
    fun onAddressConfigLoaded(response: CreateOrderResponse)
    fun onAddressSaved()
    fun onOrderCreated(response: PayOrderResponse)
}

/**
 * 旧版会员中心
 */
class MemberCenterPresenterImpl : MemberCenterPresenter2 {
    /**
     * Set by attachView and never cleared. Each request reads it through !!, so a call before
     * attachView throws NullPointerException.
     */
    private var view: MemberCenterView2? = null

    override fun attachView(view: BaseView) {
        this.view = view as MemberCenterView2
    }

    override fun detachView() {
    }

    override fun loadVipCards() {
        BaseApplication.mComponent.httpApi().selectVipList()
            .compose(view!!.lifecycleProvider)
            .doOnSubscribe { view!!.showLoading(0) }
            .subscribe({
                val r = it as VipListResponse
                if (r.code == 0) view!!.onCardsLoaded(r)
                // Runs whatever the code, pairing with the showLoading(0) from doOnSubscribe; the
                // error handler makes the same call.
                view!!.showLoading(1)
            }, {
                it.printStackTrace()
                view!!.showLoading(1)
            })
    }

    /**
     * Unlike the other requests, this one makes no showLoading calls. A nonzero code or an error
     * leaves the view untouched.
     */
    override fun loadAddressConfig() {
        BaseApplication.mComponent.httpApi().actualOrderInfo()
            .compose(view!!.lifecycleProvider)
            .subscribe({
                val r = it as CreateOrderResponse
                if (r.code == 0) view!!.onAddressConfigLoaded(r)
            }, { it.printStackTrace() })
    }

    /**
     * Same request as FillAddressPresenterImpl.submitAddress, except that province, city and area
     * may be null here.
     */
    override fun submitAddress(name: String, phone: String, province: String?, city: String?, area: String?, address: String) {
        BaseApplication.mComponent.httpApi().createActualOrderInfo(addressParams(name, phone, province, city, area, address))
            .compose(view!!.lifecycleProvider)
            .doOnSubscribe { view!!.showLoading(0) }
            .subscribe({
                if ((it as CreateOrderResponse).code == 0) view!!.onAddressSaved()
                view!!.showLoading(1)
            }, {
                it.printStackTrace()
                view!!.showLoading(1)
            })
    }

    /**
     * The three order fields go out as a string map with no checks, so empty ids are sent as they
     * are.
     */
    override fun createOrder(selectVipId: String, activeIds: String, rechargeChannel: String) {
        val params = HashMap<String, String>()
        params["activeIds"] = activeIds
        params["selectVipId"] = selectVipId
        params["rechargeChannel"] = rechargeChannel
        BaseApplication.mComponent.httpApi().createVipOrder(params)
            .compose(view!!.lifecycleProvider)
            .doOnSubscribe { view!!.showLoading(0) }
            .subscribe({
                val r = it as PayOrderResponse
                if (r.code == 0) view!!.onOrderCreated(r)
                view!!.showLoading(1)
            }, {
                it.printStackTrace()
                view!!.showLoading(1)
            })
    }

    /**
     * Re-fetches the address config, so a pay result reaches the view only through
     * onAddressConfigLoaded.
     */
    override fun queryPayResult() = loadAddressConfig()
}

/**
 * Builds a new map with keys name, phone, province, city, area and address. Null region fields
 * become empty strings, so the map never holds a null value.
 */
fun addressParams(name: String, phone: String, province: String?, city: String?, area: String?, address: String): HashMap<String, String> {
    val params = HashMap<String, String>()
    params["name"] = name
    params["phone"] = phone
    params["province"] = province ?: ""
    params["city"] = city ?: ""
    params["area"] = area ?: ""
    params["address"] = address
    return params
}
