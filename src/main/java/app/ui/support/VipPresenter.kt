/*
 * Presenter for the member centre screen. It runs five separate requests: the VIP card list,
 * account info, banner, VIP rights and creating a VIP order. Each request is composed with the
 * view's lifecycle provider and calls showLoading(0) on subscribe and showLoading(1) after success
 * or error. A result is passed to its MemberCenterView callback only when its code is 0.
 * attachView must be called first, because every method dereferences view with !!. No subscription
 * is stored, and detachView does nothing.
 */
package app.ui.support

import android.annotation.SuppressLint
import com.belvonix.cloudpc.common.BaseApplication
import com.belvonix.cloudpc.entity.AccountInfoEntity
import com.belvonix.cloudpc.entity.BannerEntity
import com.belvonix.cloudpc.entity.CreateVipOrderEntity
import com.belvonix.cloudpc.entity.MemberCardEntity
import com.belvonix.cloudpc.entity.VipRights
import com.belvonix.cloudpc.view.base.BaseView

/**
 * 会员中心
 */
class VipPresenter:MemberCenterPresenter {
    override fun attachView(view: BaseView) {
        this.view = view as MemberCenterView
    }

    /**
     * Set only by attachView, so it is null until then and stays set after detachView.
     */
    private var view: MemberCenterView? = null

    override fun detachView() {
    }

    override fun loadVipList(){
        BaseApplication.mComponent.httpApi().selectVipList()
            .compose(view!!.lifecycleProvider)
            .doOnSubscribe { view!!.showLoading(0) }
            .subscribe({
                val entity = it as MemberCardEntity
                if (entity.code == 0) {
                    view!!.onVipListLoaded(entity)
                }
                view!!.showLoading(1)
            }, {
                it.printStackTrace()
                view!!.showLoading(1)
            })
    }

    @SuppressLint("CheckResult")
    override fun loadUserInfo() {
        BaseApplication.mComponent.httpApi()
                .getAccountInfo()
                .doOnSubscribe { view!!.showLoading(0) }
                .compose(view!!.lifecycleProvider)
                .subscribe({
                    // Account info reaches onUserInfoLoaded only on code 0. Other codes get
                    // nothing from the view beyond showLoading(1).
                    val entity = it as AccountInfoEntity
                    if (entity.code == 0) {
                        view!!.onUserInfoLoaded(entity)
                    }
                    view!!.showLoading(1)
                }, {
                    it.printStackTrace()
                    view!!.showLoading(1)
                })

    }

    override fun loadBanner() {
        val api = BaseApplication.mComponent.httpApi()
        // Banners are requested with the fixed argument "X".
        api.getBanner("X")
            .compose(view!!.lifecycleProvider)
            .doOnSubscribe { view!!.showLoading(0) }
            .subscribe({
                val entity = it as BannerEntity
                if (entity.code == 0) {
                    view!!.onBannerLoaded(entity)
                }
                view!!.showLoading(1)
            }, {
                it.printStackTrace()
                view!!.showLoading(1)
            })
    }

    @SuppressLint("CheckResult")
    override fun loadRechargeDiscount() {
        BaseApplication.mComponent.httpApi().getVipRights()
                .compose(view!!.lifecycleProvider)
                .doOnSubscribe { view!!.showLoading(0) }
                .subscribe({
                    // The rights response feeds onRechargeConfigLoaded, so the recharge discount
                    // data comes from getVipRights.
                    val entity = it as VipRights
                    if (entity.code == 0) {
                        view!!.onRechargeConfigLoaded(entity)
                    }
                    view!!.showLoading(1)
                }, {
                    it.printStackTrace()
                    view!!.showLoading(1)
                })
    }

    override fun createPayOrder(selectVipId: String, activeIds: String, rechargeChannel: String) {
        // All three ids go to createVipOrder unchecked, as string parameters. onPayOrderLoaded
        // receives the created order only when the code is 0.
        val hashMap = HashMap<String, String>()
        hashMap["activeIds"] = activeIds
        hashMap["selectVipId"] = selectVipId
        hashMap["rechargeChannel"] = rechargeChannel
        BaseApplication.mComponent.httpApi()
                .createVipOrder(hashMap)
                .compose(view!!.lifecycleProvider)
                .doOnSubscribe { view!!.showLoading(0) }
                .subscribe({
                    val entity = it as CreateVipOrderEntity
                    if (entity.code == 0) {
                        view!!.onPayOrderLoaded(entity)
                    }
                    view!!.showLoading(1)
                }, {
                    it.printStackTrace()
                    view!!.showLoading(1)
                })
    }
}
