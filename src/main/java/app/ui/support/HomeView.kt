package app.ui.support

import com.belvonix.cloudpc.entity.BaseResponse
import com.belvonix.cloudpc.entity.UserInfoResponse
import com.belvonix.cloudpc.view.base.BaseView

/**
 * Settings screen: logout done, WeChat bound, bind refused.
 */
interface HomeView : BaseView {
    override fun showLoading(view: Int)

    fun onLogOutSuccess()

    fun onWechatBound(entity: UserInfoResponse)

    fun onBindRefused(entity: BaseResponse)
}
