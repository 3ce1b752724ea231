/*
 * Presenter that loads guidance material and passes it to a NoviceGuidanceContractView.
 * loadGuidance subscribes to the materialList request, bound to the view's lifecycle provider, and
 * keeps the subscription. detachView disposes that subscription if it is still live.
 */
package app.ui.support

import com.belvonix.cloudpc.common.BaseApplication
import com.belvonix.cloudpc.entity.MaterialEntity
import com.belvonix.cloudpc.view.base.BaseView

class NoviceGuidancePresenter: NoviceGuidanceContract {

    private var view:NoviceGuidanceContractView?=null
    private var disposable : io.reactivex.disposables.Disposable? =null
    override fun loadGuidance() {
        disposable = BaseApplication.mComponent.httpApi().materialList()
                .compose(view?.lifecycleProvider)
                .doOnSubscribe { view?.showLoading(0) }
                .subscribe({
                    val entity = it as MaterialEntity
                    // Only a response with code 0 reaches showGuidance. showLoading(1) follows
                    // after success with any code and after an error alike.
                    if (entity.code == 0) {
                        view?.showGuidance(entity)
                    }
                    view?.showLoading(1)
                }, {
                    it.printStackTrace()
                    view?.showLoading(1)

                })
    }

    override fun attachView(view: BaseView?) {
        this.view = view as NoviceGuidanceContractView
    }

    override fun detachView() {
        if (disposable != null && !disposable!!.isDisposed) {
            disposable!!.dispose()
        }
    }
}
