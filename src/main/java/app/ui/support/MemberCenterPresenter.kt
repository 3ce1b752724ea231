/*
 * Contracts for a membership screen and a VIP privilege screen. The presenter loads the VIP list,
 * user info, banner and recharge discount. createPayOrder takes a chosen VIP id, activity ids and
 * payment channel. The list, banner and order callbacks take nullable values, so views must handle
 * null.
 */
package app.ui.support

import com.belvonix.cloudpc.entity.Banner2
import com.belvonix.cloudpc.entity.PayOrderResponse
import com.belvonix.cloudpc.entity.RechargeDiscountResponse
import com.belvonix.cloudpc.entity.VipListResponse
import com.belvonix.cloudpc.entity.VipResponse
import com.belvonix.cloudpc.view.base.BaseView
import com.belvonix.cloudpc.view.base.Presenter

interface MemberCenterPresenter : Presenter<BaseView> {
    fun loadVipList()
    fun loadUserInfo()
    fun loadBanner()
    fun loadRechargeDiscount()
    fun createPayOrder(selectVipId: String, activeIds: String, rechargeChannel: String)
}

interface MemberCenterView : BaseView {
    fun onVipListLoaded(t: VipListResponse?)
    fun onUserInfoLoaded(entity: VipResponse)
    fun onBannerLoaded(e: Banner2?)
    fun onRechargeConfigLoaded(entity: RechargeDiscountResponse)
    fun onPayOrderLoaded(payOrder: PayOrderResponse?)
}

interface VipPrivilegeView : BaseView {
    fun onPriceListLoaded(entity: VipListResponse?)
    fun startPay(entity: PayOrderResponse?)
}
