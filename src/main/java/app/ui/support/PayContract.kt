/*
 * Recharge screen contracts. The presenter loads recharge info, discounts and the device list, and
 * createPayOrder takes the selected item, amount, payment channel and VIP selection, with
 * activeCode allowed to be null. Each load has one success callback on RechargeView, and the
 * device list arrives through onGenericLoaded.
 */
package app.ui.support

import com.belvonix.cloudpc.entity.DeviceListResponse
import com.belvonix.cloudpc.entity.PayOrderResult
import com.belvonix.cloudpc.entity.RechargeDiscountResponse
import com.belvonix.cloudpc.entity.RechargeInfoResponse
import com.belvonix.cloudpc.view.base.BaseView
import com.belvonix.cloudpc.view.base.Presenter

interface PayContract : Presenter<BaseView> {
    fun loadRechargeInfo()
    fun loadRechargeDiscount()
    fun loadDeviceList()
    fun createPayOrder(selectId: String, amount: String, rechargeChannel: String, vipSelectId: String, activeCode: String?)
}

interface RechargeView : BaseView {
    fun onRechargeInfoLoaded(entity: RechargeInfoResponse)
    fun onDiscountLoaded(entity: RechargeDiscountResponse)
    fun onGenericLoaded(entity: DeviceListResponse)
    fun onPayOrderLoaded(entity: PayOrderResult)
}
