/*
 * Presenter that reports a click on a named link and shows the share data returned for it on a
 * ShareView. reportLinkClick builds the request parameters, composes the request with the view's
 * lifecycle provider and calls showLoading with 0 on subscribe and 1 after any outcome. detachView
 * does nothing, and the subscription returned by subscribe is not kept.
 */
package app.ui.support

import android.annotation.SuppressLint
import android.text.TextUtils
import com.belvonix.cloudpc.common.BaseApplication
import com.belvonix.cloudpc.entity.ShareBean
import com.belvonix.cloudpc.view.base.BaseView

class ShareDetailPresenter :WebViewContract {
    private var view: ShareView? = null

    @SuppressLint("CheckResult")
    override fun reportLinkClick(linkName: String, announcementInformationId: String?) {
        val params = HashMap<String, String>()
        params["linkName"] = linkName
        // A null or empty announcement id is sent as a single space rather than left out of the
        // map.
        if (!TextUtils.isEmpty(announcementInformationId)) {
            params["otherParam"] = announcementInformationId!!
        } else params["otherParam"] = " "
        BaseApplication.mComponent.httpApi().getShareDetail(params)
                .compose(view?.lifecycleProvider)
                .doOnSubscribe { view?.showLoading(0) }
                .subscribe({
                    val entity = it as ShareBean
                    // Only code 0 reaches showShare.
                    if (entity.code == 0) {
                        view?.showShare(entity)
                    }
                    view?.showLoading(1)
                }, {
                    it.printStackTrace()
                    view?.showLoading(1)
                })
    }

    override fun attachView(view: BaseView?) {
        this.view = view as ShareView
    }

    override fun detachView() {
    }

}
