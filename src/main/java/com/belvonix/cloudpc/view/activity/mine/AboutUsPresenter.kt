/*
 * Fetches version information from the HTTP API and hands it to the attached view. attachView must
 * run before loadData, because every callback reaches the view through a non-null assertion. The
 * view gets showLoading(0) when the request subscribes and showLoading(1) after success or error,
 * so both paths close the loading state.
 */
package com.belvonix.cloudpc.view.activity.mine

import com.belvonix.cloudpc.common.BaseApplication
import com.belvonix.cloudpc.entity.VersionEntity
import io.reactivex.disposables.Disposable

class AboutUsPresenter : MinePresenter {
    private var view: MineView? = null
    private var disposable: Disposable? = null

    override fun loadData() {
        disposable = BaseApplication.mComponent.httpApi.checkUpdate("A")
            .compose(view!!.getLifecycleProvider())
            .doOnSubscribe { view!!.showLoading(0) }
            .subscribe({
                val versionEntity = it as VersionEntity
                // Only a code of 0 reaches showUserInfo; any other code just ends loading.
                if (versionEntity.code == 0) {
                    view!!.showUserInfo(versionEntity)
                }
                view!!.showLoading(1)
            }) {
                it.printStackTrace()
                view!!.showLoading(1)
            }
    }

    override fun attachView(view: MineView?) {
        this.view = view as MineView
    }

    override fun detachView() {
        // Disposes the request kept by loadData, so its callbacks stop reaching the view once it
        // detaches.
        if (disposable != null) {
            if (!disposable!!.isDisposed) {
                disposable!!.dispose()
            }
        }
    }
}
