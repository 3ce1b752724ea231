/*
 * Loads one page of orders from the injected HTTP API and hands successful results to an attached
 * OrderListView. The subscription is composed with the view's lifecycle transformer, and its
 * handle is kept in orderListDisposable, which detachView disposes together with three further
 * handles. No showLoading(0) call is made here; only showLoading(1) is sent, after any response or
 * error.
 */
package app.ui.support

import com.belvonix.cloudpc.common.BaseApplication
import com.belvonix.cloudpc.entity.OrderListEntity
import com.belvonix.cloudpc.view.base.BaseView
import com.trello.rxlifecycle3.LifecycleTransformer
import io.reactivex.disposables.Disposable
import app.ui.support.Consumer

class OrderListPresenter : DimensionView {

    private var listener: OrderListView? = null

    private var orderListDisposable: Disposable? = null
    private var orderDisposable: Disposable? = null
    private var secondOrderDisposable: Disposable? = null
    private var thirdOrderDisposable: Disposable? = null


    override fun loadOrders(pageNum: Int, pageSize: Int) {
        val wrapper = BaseApplication.mComponent.httpApi()
        val orderListResponseObservable = wrapper.getOrderList(pageNum, pageSize)
        // listener!! throws NullPointerException if attachView has not run, while the callbacks
        // use ?. and skip the view whenever listener is null.
        orderListDisposable = orderListResponseObservable.compose(listener!!.getLifecycleProvider() as LifecycleTransformer<OrderListEntity>).subscribe(object : Consumer<OrderListEntity> {
            override fun accept(orderListEntity: OrderListEntity) {
                if (orderListEntity.code == 0) {
                    listener?.showRecords(orderListEntity)
                }
                listener?.showLoading(1)
            }
        }, object : Consumer<Throwable> {
            override fun accept(throwable: Throwable) {
                throwable.printStackTrace()
                listener?.showLoading(1)
            }
        })
    }

    override fun attachView(view: BaseView) {
        listener = view as OrderListView
    }

    override fun detachView() {
        // Each handle is disposed only when it is set and not already disposed, so a second
        // detachView call does nothing more.
        if (orderListDisposable != null && !orderListDisposable!!.isDisposed) {
            orderListDisposable!!.dispose()
        }
        if (orderDisposable != null && !orderDisposable!!.isDisposed) {
            orderDisposable!!.dispose()
        }
        if (secondOrderDisposable != null && !secondOrderDisposable!!.isDisposed) {
            secondOrderDisposable!!.dispose()
        }
        if (thirdOrderDisposable != null && !thirdOrderDisposable!!.isDisposed) {
            thirdOrderDisposable!!.dispose()
        }
    }


}
