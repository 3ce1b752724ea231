/*
 * A presenter with no requests: attachView and detachView do nothing, and no view reference is
 * kept.
 */
package app.ui.support

import com.belvonix.cloudpc.view.base.BaseView
import com.belvonix.cloudpc.view.base.Presenter

interface RechargeDetailsPresenter : Presenter<BaseView>

class RechargeDetailsPresenterImpl : RechargeDetailsPresenter {
    override fun attachView(view: BaseView) {
    }

    override fun detachView() {
    }
}
