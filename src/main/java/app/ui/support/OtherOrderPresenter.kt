/*
 * Loads a page of other orders by sending a parameter map to the injected HTTP API and passing the
 * results to an attached OtherOrderView. The subscription is bound to the view's lifecycle
 * transformer and kept in otherOrderDisposable so that detachView can cancel it. showLoading(1)
 * follows every response and every error, and showOtherOrders runs only when the code is 0.
 */
package app.ui.support

import com.belvonix.cloudpc.common.BaseApplication
import com.belvonix.cloudpc.entity.OtherOrderEntity
import com.belvonix.cloudpc.view.base.BaseView
import com.trello.rxlifecycle3.LifecycleTransformer
import io.reactivex.disposables.Disposable
import app.ui.support.Consumer

class OtherOrderPresenter : OtherOrderContract {
    private var listener: OtherOrderView? = null
    private var otherOrderDisposable: Disposable? = null
    override fun loadOrders(page: Int, rows: Int, type: Int?) {
        val map: HashMap<String, Int?> = HashMap()
        map.put("pageNum", page)
        map.put("pageSize", rows)
        // The type entry is fixed at 2 here; RechargeOrderPresenter sends the same map shape with
        // 1.
        map.put("type", 2)
        val hp = BaseApplication.mComponent.httpApi()
        val otherOrderObservable = hp.getOtherOrder(map)
        otherOrderDisposable = otherOrderObservable.compose(listener!!.getLifecycleProvider() as LifecycleTransformer<OtherOrderEntity>)
                .subscribe(object : Consumer<OtherOrderEntity>{
                    override fun accept(otherOrderEntity: OtherOrderEntity?) {
                        if (otherOrderEntity!!.code == 0)
                            listener?.showOtherOrders(otherOrderEntity)
                        listener?.showLoading(1)
                    }
                }, object : Consumer<Throwable>{
                    override fun accept(throwable: Throwable?) {
                        throwable!!.printStackTrace();
                        listener?.showLoading(1)
                    }
                })

    }

    override fun attachView(view: BaseView?) {
        // A null view yields a null listener through the nullable cast; a view of any other type
        // that is not an OtherOrderView throws ClassCastException.
        listener = view as OtherOrderView?
    }

    override fun detachView() {
        if (otherOrderDisposable != null && !otherOrderDisposable!!.isDisposed) {
            otherOrderDisposable!!.dispose()
        }
    }

}
