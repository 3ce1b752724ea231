/*
 * Requests account info or actual order info from the injected HTTP API and pushes the result to
 * an attached OrderView. attachView must run first, because both refresh methods dereference
 * listener with !! and take the lifecycle transformer from it. Each request calls showLoading(0)
 * when it is subscribed and showLoading(1) on both the success path and the error path, so the two
 * calls stay paired. Data reaches showOrder only when the response code is 0.
 */
package app.ui.support

import android.annotation.SuppressLint
import com.belvonix.cloudpc.common.BaseApplication
import com.belvonix.cloudpc.entity.AccountInfoEntity
import com.belvonix.cloudpc.entity.ActualOrderInfoEntity
import com.belvonix.cloudpc.injection.net.HttpApiWrapper
import com.belvonix.cloudpc.view.base.BaseView
import com.trello.rxlifecycle3.LifecycleTransformer
import io.reactivex.disposables.Disposable
import app.ui.support.Consumer

class AccountInfoPresenter : MinePresenter {

    /**
     * Set only by attachView and null until then; every !! use below throws NullPointerException
     * in that state.
     */
    private var listener: OrderView? = null
    private var disposable: Disposable? = null

    @SuppressLint("CheckResult")
    override fun refreshAccount() {
        val wrapper: HttpApiWrapper = BaseApplication.mComponent.httpApi()
        val getAccountObservable = wrapper.getAccountInfo().doOnSubscribe(object : Consumer<Disposable?> {
            override fun accept(t: Disposable?) {
                listener!!.showLoading(0)
            }
        })
        // The cast throws ClassCastException if the view's provider is not a LifecycleTransformer;
        // compose ties the request to that lifecycle.
        getAccountObservable.compose(listener!!.getLifecycleProvider() as LifecycleTransformer<AccountInfoEntity>).subscribe(object : Consumer<AccountInfoEntity> {
            override fun accept(accountInfoEntity: AccountInfoEntity) {
                // A response with code 1, for example, still ends loading below but shows nothing.
                if (accountInfoEntity.code == 0) {
                    listener!!.showOrder(accountInfoEntity)
                }
                listener!!.showLoading(1)
            }
        }, object : Consumer<Throwable> {
            override fun accept(throwable: Throwable) {
                throwable.printStackTrace()
                listener!!.showLoading(1)
            }
        })
    }

    /**
     * 获取实际订单信息
     */
    @SuppressLint("CheckResult")
    override fun refreshOrder() {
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
                        if (actualOrderInfoEntity.code == 0) {
                            listener!!.showOrder(actualOrderInfoEntity)
                        }
                        listener!!.showLoading(1)
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(throwable: Throwable) {
                        throwable.printStackTrace()
                        listener!!.showLoading(1)
                    }
                })
    }

    override fun attachView(view: BaseView) {
        // Throws ClassCastException if view is not an OrderView.
        listener = view as OrderView
    }

    override fun detachView() {
        // Disposes the stored handle only when one is held and it is not yet disposed.
        disposable?.let { d ->
            if (!d.isDisposed)
                d.dispose()
        }
    }
}
