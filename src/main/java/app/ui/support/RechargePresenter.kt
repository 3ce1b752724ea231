/*
 * Loads recharge-screen data (VIP rights, a config list and the recharge package list) and creates
 * payment orders through the HTTP API, passing results to an attached RechargeView. Every request
 * is composed with the view's lifecycleProvider and calls showLoading(0) on subscribe. It hands
 * the response to the matching view callback only when its code is 0, then calls showLoading(1)
 * after the response or error. attachView must run first because each method reads view with !!,
 * and detachView disposes only the loadRechargeInfo subscription.
 */
package app.ui.support

import android.annotation.SuppressLint
import com.belvonix.cloudpc.common.BaseApplication
import com.belvonix.cloudpc.entity.ConfigListEntity
import com.belvonix.cloudpc.entity.CreateOrderEntity
import com.belvonix.cloudpc.entity.RechargeEntity
import com.belvonix.cloudpc.entity.VipRights
import com.belvonix.cloudpc.view.base.BaseView
import io.reactivex.disposables.Disposable
import java.util.HashMap

/**
 * 充值
 *
 */
class RechargePresenter : PayContract {

    /**
     * This is null until attachView runs, so calling any load method before attaching throws
     * NullPointerException at the first view!! access.
     */
    private var view: RechargeView? = null
    /**
     * This holds only the loadRechargeInfo request; the other requests are not stored.
     */
    private var subscription: Disposable? = null

    /**
     * The Disposable that subscribe returns is not kept in this method, which is the result the
     * lint check flags.
     */
    @SuppressLint("CheckResult")
    override fun loadRechargeDiscount() {
        BaseApplication.mComponent.httpApi().getVipRights()
            .compose(view!!.lifecycleProvider)
            .doOnSubscribe { view!!.showLoading(0) }
            .subscribe({ result ->
                val vipRights = result as VipRights
                // A non-zero code calls no view callback; only the loading state is closed.
                if (vipRights.code == 0) {
                    view!!.onDiscountLoaded(vipRights)
                }
                view!!.showLoading(1)
            }, { throwable ->
                throwable.printStackTrace()
                view!!.showLoading(1)
            })
    }

    override fun loadDeviceList() {
        BaseApplication.mComponent.httpApi().configList()
            .compose(view!!.lifecycleProvider)
            .doOnSubscribe { view!!.showLoading(0) }
            .subscribe({ result ->
                val configList = result as ConfigListEntity
                if (configList.code == 0) {
                    view!!.onGenericLoaded(configList)
                }
                view!!.showLoading(1)
            }, { throwable ->
                throwable.printStackTrace()
                view!!.showLoading(1)
            })
    }

    override fun loadRechargeInfo() {
        subscription = BaseApplication.mComponent.httpApi().getSelectList()
            .compose(view!!.lifecycleProvider)
            .doOnSubscribe { view!!.showLoading(0) }
            .subscribe({ result ->
                val rechargeInfo = result as RechargeEntity
                if (rechargeInfo.code == 0) {
                    view!!.onRechargeInfoLoaded(rechargeInfo)
                }
                view!!.showLoading(1)
            }, { throwable ->
                throwable.printStackTrace()
                view!!.showLoading(1)
            })
    }

    /**
     * 充值
     *
     * selectId	套餐id	string
     * amount	string
     * rechargeChannel	充值渠道	string
     * activeCode	活动码，为空时不传	string
     * vipSelectId	为空时不传	string
     */
    override fun createPayOrder(selectId: String, amount: String, rechargeChannel: String, vipSelectId: String, activeCode: String?) {
        val params = HashMap<String, String>()
        params["selectId"] = selectId
        params["amount"] = amount
        params["rechargeChannel"] = rechargeChannel // 充值渠道
        // A null activeCode leaves the key out, while any non-null value, even an empty one, is
        // sent as it is.
        activeCode?.let {
            params["activeCode"] = it // 活动码
        }
        // An empty vipSelectId is omitted. For example, with activeCode null and vipSelectId "",
        // the map holds only selectId, amount and rechargeChannel.
        if (vipSelectId.isNotEmpty())
            params["vipSelectId"] = vipSelectId

        BaseApplication.mComponent.httpApi().createOrder(params)
            .compose(view!!.lifecycleProvider)
            .doOnSubscribe { view!!.showLoading(0) }
            .subscribe({ result ->
                val order = result as CreateOrderEntity
                if (order.code == 0) {
                    view!!.onPayOrderLoaded(order)
                }
                view!!.showLoading(1)
            }, { throwable ->
                throwable.printStackTrace()
                view!!.showLoading(1)
            })
    }

    override fun attachView(view: BaseView) {
        // The cast throws ClassCastException if the view is not a RechargeView.
        this.view = view as RechargeView
    }

    override fun detachView() {
        // This disposes the stored request only if it is still active; null means loadRechargeInfo
        // was never called.
        if (subscription != null && !subscription!!.isDisposed)
            subscription!!.dispose()
    }

}
