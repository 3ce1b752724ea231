/*
 * Loads a page of recharge orders from the injected HTTP API and reports them to an attached
 * RechargeOrderView. The request map carries pageNum, pageSize and a fixed type. The stream is
 * bound to the view's lifecycle transformer, and the handle is stored for detachView to dispose.
 * Results reach showRechargeOrders only with code 0, while showLoading(1) follows both outcomes.
 */
package app.ui.support

import com.belvonix.cloudpc.common.BaseApplication
import com.belvonix.cloudpc.entity.RechargeOrderEntity
import com.belvonix.cloudpc.view.base.BaseView
import com.trello.rxlifecycle3.LifecycleTransformer
import io.reactivex.disposables.Disposable
import app.ui.support.Consumer

class RechargeOrderPresenter : RechargeOrderContract {

    private var listener: RechargeOrderView? = null
    private var rechargeOrderDisposable: Disposable? = null
    override fun loadOrders(page: Int, rows: Int, type: Int?) {
        // For page 3 and rows 20 the map holds pageNum=3, pageSize=20 and type=1.
        val map: HashMap<String, Int?> = HashMap()
        map.put("pageNum", page)
        map.put("pageSize", rows)
        map.put("type", 1)
        val httpApi = BaseApplication.mComponent.httpApi()
        val rechargeOrderObservable = httpApi.getRechargeOrder(map)
        rechargeOrderDisposable = rechargeOrderObservable.compose(listener!!.getLifecycleProvider() as LifecycleTransformer<RechargeOrderEntity>)
                .subscribe(object : Consumer<RechargeOrderEntity> {
                    override fun accept(rechargeOrderEntity: RechargeOrderEntity?) {
                        if (rechargeOrderEntity!!.code == 0)
                            listener?.showRechargeOrders(rechargeOrderEntity)
                        listener?.showLoading(1)
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(throwable: Throwable) {
                        throwable.printStackTrace();
                        listener?.showLoading(1)
                    }
                })

    }

    override fun attachView(view: BaseView?) {
        // A null view clears listener; a view of another type throws ClassCastException.
        listener = view as RechargeOrderView?
    }

    override fun detachView() {
        if (rechargeOrderDisposable != null && !rechargeOrderDisposable!!.isDisposed) {
            rechargeOrderDisposable!!.dispose()
        }
    }
}
