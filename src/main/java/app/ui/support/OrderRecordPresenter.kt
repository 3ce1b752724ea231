/*
 * Presenter that requests one page of member orders and passes the result to an
 * OrderRecordContractView. attachView must run before loadOrderRecords, because the request is
 * composed with view!!.lifecycleProvider and throws on a null view. detachView disposes the last
 * stored subscription if it is still live.
 */
package app.ui.support

import com.belvonix.cloudpc.common.BaseApplication
import com.belvonix.cloudpc.entity.OrderRecordEntity
import com.belvonix.cloudpc.view.base.BaseView

class OrderRecordPresenter : ConsumerOrderPresenter {
    private var view: OrderRecordContractView? = null
    private var disposable: io.reactivex.disposables.Disposable? = null

    override fun loadOrderRecords(pageNum: Int, pageSize: Int, type: Int?) {
        // Query parameters for getMemberOrder; pageNum and pageSize are passed through as given.
        val params = HashMap<String, Int>();
        params["pageNum"] = pageNum;
        params["pageSize"] = pageSize;
        params["type"] = 0
        disposable = BaseApplication.mComponent.httpApi().getMemberOrder(params)
                .compose(view!!.lifecycleProvider)
                .subscribe({
                    val entity = it as OrderRecordEntity
                    // A nonzero code skips showOrders but still calls showLoading(1).
                    if (entity.code == 0) {
                        view?.showOrders(entity)
                    }
                    view?.showLoading(1);
                }, {
                    it.printStackTrace()
                    view?.showLoading(1);

                })
    }

    override fun attachView(view: BaseView?) {
        this.view = view as OrderRecordContractView?
    }

    override fun detachView() {
        if (disposable != null && !disposable!!.isDisposed) {
            disposable!!.dispose()
        }
    }
}
