/*
 * Fetches actual order info through the injected HTTP API and reports it to an ActualOrderView
 * through showRedDot when the response code is 0. The request is bound to the view's lifecycle
 * transformer. showLoading(0) on subscribe is paired with showLoading(1) on both success and
 * error. The presenter stores no subscription handle.
 */
package app.ui.support

import android.annotation.SuppressLint
import com.belvonix.cloudpc.common.BaseApplication
import com.belvonix.cloudpc.entity.ActualOrderInfoEntity
import com.belvonix.cloudpc.view.base.BaseView
import com.trello.rxlifecycle3.LifecycleTransformer
import io.reactivex.disposables.Disposable
import app.ui.support.Consumer

class ActualOrderPresenter() : ContentView {

    /**
     * Holds the view set by attachView; the !! uses in loadActualOrderInfo throw
     * NullPointerException while it is null.
     */
    private var listener: ActualOrderView? = null


    /**
     * 获取实际订单信息
     */
    @SuppressLint("CheckResult")
    override fun loadActualOrderInfo() {
        val wrapper = BaseApplication.mComponent.httpApi()
        val getActualOrderObservable = wrapper.actualOrderInfo()
        getActualOrderObservable.compose(listener!!.getLifecycleProvider() as LifecycleTransformer<ActualOrderInfoEntity>)
                .doOnSubscribe(object : Consumer<Disposable?> {
                    override fun accept(t: Disposable?) {
                        listener!!.showLoading(0)
                    }
                })
                .subscribe(object : Consumer<ActualOrderInfoEntity> {
                    override fun accept(actualOrderInfoEntity: ActualOrderInfoEntity) {
                        // Non-zero codes skip showRedDot but still end loading on the next line.
                        if (actualOrderInfoEntity.code == 0) {
                            listener!!.showRedDot(actualOrderInfoEntity)
                        }
                        listener!!.showLoading(1)
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(throwable: Throwable?) {
                        throwable!!.printStackTrace()
                        listener!!.showLoading(1)
                    }
                })
    }

    override fun attachView(view: BaseView) {
        // Throws ClassCastException if the view is not an ActualOrderView. This must run before
        // loadActualOrderInfo.
        listener = view as ActualOrderView
    }

    override fun detachView() {

    }
}
