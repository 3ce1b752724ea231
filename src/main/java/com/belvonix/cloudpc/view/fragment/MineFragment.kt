/*
 * Shows the signed-in user's profile and membership panel and routes its taps to the matching
 * activities. Each time the fragment resumes or becomes visible with a stored token, it asks the
 * presenter to refresh account and order data. The presenter answers through the two showOrder
 * overloads, which update the balance, member badge and red dot and save some values to
 * preferences. initViews registers the fragment with the login/logout and WeChat-bind dispatchers,
 * and onDestroy removes it again. A burst of rapid avatar taps, watched from onResume, reveals a
 * hidden online-record entry.
 */
package com.belvonix.cloudpc.view.fragment

import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import butterknife.BindView
import butterknife.OnClick
import com.jakewharton.rxbinding2.view.RxView
import com.belvonix.cloudpc.R
import com.belvonix.cloudpc.common.BaseApplication
import com.belvonix.cloudpc.entity.CreateOrderResponse
import com.belvonix.cloudpc.entity.VipResponse
import com.belvonix.cloudpc.utils.AppPreferences
import com.belvonix.cloudpc.utils.CustomDialogUtils
import com.belvonix.cloudpc.utils.DateUtils
import com.belvonix.cloudpc.utils.ImageLoader2
import com.belvonix.cloudpc.utils.PreferenceUtils
import com.belvonix.cloudpc.view.activity.mine.AboutUsActivity
import com.belvonix.cloudpc.view.activity.mine.ActivityCenterActivity
import com.belvonix.cloudpc.view.activity.mine.ContactCenterActivity
import com.belvonix.cloudpc.view.activity.mine.FeedBackActivity
import com.belvonix.cloudpc.view.activity.mine.MemberCenterActivity1
import com.belvonix.cloudpc.view.activity.mine.OnLineRecordActivity
import com.belvonix.cloudpc.view.activity.mine.OrderRecordTempActivity
import com.belvonix.cloudpc.view.activity.mine.RechargeActivity
import com.belvonix.cloudpc.view.activity.mine.SettingActivity
import com.belvonix.cloudpc.view.base.BaseSupportFragment
import com.belvonix.cloudpc.view.base.WebViewActivity
import com.trello.rxlifecycle3.LifecycleTransformer
import de.hdodenhof.circleimageview.CircleImageView
import app.ui.support.AccountInfoContract
import app.ui.support.ConnectView
import app.ui.support.DebounceClick
import app.ui.support.FragmentComponent
import app.ui.support.LoginAndLogoutDispatcher
import app.ui.support.OrderView
import app.ui.support.RedDotView
import app.ui.support.WechatBindDispatcher
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * Implements three view interfaces so the presenter and the dispatchers can call back into the
 * fragment.
 */
class MineFragment : BaseSupportFragment<AccountInfoContract>(), OrderView, ConnectView, RedDotView {

    /**
     * Butter Knife fills these fields when the layout is bound; reading a lateinit field before
     * that throws UninitializedPropertyAccessException.
     */
    @BindView(R.id.img_head)
    lateinit var mImgHead: CircleImageView
    /**
     * showOrder(VipResponse) fills this balance text, and the recharge tap passes it on as it
     * stands.
     */
    @BindView(R.id.tv_net_dot)
    lateinit var mTvNetDot: TextView
    @BindView(R.id.img_setting)
    lateinit var mImgSetting: ImageView
    @BindView(R.id.tv_problems)
    lateinit var mTvProblems: TextView
    @BindView(R.id.v_red_dot)
    lateinit var mRedDot: View
    @BindView(R.id.tv_name)
    lateinit var mTvName: TextView
    @BindView(R.id.tv_online_record)
    lateinit var mTvOnlineRecord: TextView
        /**
         * Made visible, along with mTvOnlineRecord, by the avatar-tap gesture set up in onResume.
         */
        @BindView(R.id.view_online_record)
    lateinit var mViewOnlineRecord: View
    @BindView(R.id.img_member)
    lateinit var mImgMember: ImageView
    @BindView(R.id.tv_member_tag)
    lateinit var mTvMemberTag: TextView
    @BindView(R.id.tv_about_us)
    lateinit var mTvAboutUs: TextView
    @BindView(R.id.tv_member_center)
    lateinit var mTvMemberCenter: TextView
    /**
     * Owns the throttled FAQ click subscription from initViews; it is disposed in onDestroy.
     */
    private var clickDisposable: Disposable? = null
    /**
     * Read again from preferences on every resume and visibility change; a null or empty token
     * skips the presenter refresh.
     */
    private var userToken: String? = null
    private var customDialog: CustomDialogUtils? = null


    @DebounceClick
    @OnClick(R.id.tv_contact_center, R.id.ll_member, R.id.rl_record, R.id.tv_about_us, R.id.tv_online_record,
            R.id.tv_activity_center, R.id.tv_recharge, R.id.tv_feedback,R.id.img_setting,R.id.tv_member_center)
    /**
     * Chooses a target by view id; ll_member and tv_member_center open the same member center.
     * context!! throws if the fragment is detached when a tap arrives.
     */
    fun onViewClicked(view: View) {
        when (view.id) {
            R.id.tv_activity_center -> {
                ActivityCenterActivity.start(context!!)
            }
            R.id.tv_about_us -> {
                AboutUsActivity.start(context!!)
            }
            R.id.tv_online_record -> {
                OnLineRecordActivity.start(context!!)
            }
            R.id.img_setting -> {
                SettingActivity.launcher.start(context!!)
            }
            R.id.ll_member -> {
                MemberCenterActivity1.start(context!!)
            }
            R.id.tv_feedback -> {
                FeedBackActivity.start(context!!)
            }
            R.id.tv_recharge -> {
                // Sends the balance text currently on screen, so it carries whatever showOrder
                // last wrote.
                RechargeActivity.start(context!!,mTvNetDot.text.toString())
            }
            R.id.tv_contact_center -> {
                ContactCenterActivity.launcher.start(context!!)
            }
            R.id.rl_record -> {
                // Opens the order record screen with 0 as its second argument.
                OrderRecordTempActivity.start(context!!, 0)
            }
            R.id.tv_member_center -> {
                MemberCenterActivity1.start(context!!)
            }
            else -> {
            }
        }
    }

    /**
     * Unregistering from both dispatchers stops them calling onLogin, onLogout or onWechatBind on
     * a fragment whose views are gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (customDialog != null) {
            if (customDialog!!.isShowing)
                customDialog!!.dismiss()
        }
        if (clickDisposable != null && !clickDisposable!!.isDisposed) {
            clickDisposable!!.dispose()
        }

        if(headClickDisposable !=null &&!headClickDisposable!!.isDisposed){
            headClickDisposable!!.dispose()
        }
        LoginAndLogoutDispatcher.getInstance().removeView(this)
        WechatBindDispatcher.getInstance().removeView(this)
    }

    /**
     * Holds the avatar-gesture subscription created in onResume; onDestroy disposes it.
     */
    var headClickDisposable :Disposable?=null
    override fun onResume() {
        super.onResume()
        userToken = AppPreferences.token
        if (!TextUtils.isEmpty(userToken)) {
            presenter.refreshAccount()
            presenter.refreshOrder()
        }

        // 连续点击头像超过15次后显示上网记录入口
        val shared = RxView.clicks(mImgHead).share()
        // share() lets buffer and debounce use one click stream. The buffer closes after 300 ms
        // with no tap and emits the whole burst. For example, 16 taps each less than 300 ms apart
        // give a list of size 16, which passes the filter, while 15 taps are dropped.
        val disposable = shared.buffer(shared.debounce(300, TimeUnit.MILLISECONDS))
                .map({ list -> list.size })
                .filter({ clicks ->
                    Log.e("clicks",clicks.toString())
                    clicks > 15
                }) //筛选
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Both views are shown together, so the separator and the entry appear as one
                    // unit.
                    mViewOnlineRecord.visibility = View.VISIBLE
                    mTvOnlineRecord.visibility = View.VISIBLE
                }, { e -> e.printStackTrace() })

        headClickDisposable =disposable
    }

    /**
     * The presenter null check guards this callback, which a pager can deliver before the view and
     * its presenter exist.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        userToken = AppPreferences.token
        if (isVisibleToUser && !TextUtils.isEmpty(userToken) && presenter != null) {
            presenter.refreshAccount()
            presenter.refreshOrder()
        }
    }

    /**
     * Called by LoginAndLogoutDispatcher once a login completes.
     */
    override fun onLogin() = showUserInfo()

    /**
     * An empty stored avatar URL falls back to the bundled default image; otherwise
     * ImageLoader2.loadUncached loads it. An empty nickname shows a fixed default name.
     */
    fun showUserInfo() {
        if (AppPreferences.headImg.isEmpty()) {
            mImgHead.setImageResource(R.mipmap.ic_img_head)
        } else {
            ImageLoader2.loadUncached(context, AppPreferences.headImg, mImgHead)
        }
        if (AppPreferences.nickName.isEmpty()) {
            mTvName.text = "未来网咖"
        } else {
            mTvName.text = AppPreferences.nickName
        }
    }

    /**
     * 重置用户信息
     */
    override fun onLogout() = resetUserInfo()

    /**
     * Always restores the default avatar but still shows a nickname if one remains in preferences.
     */
    fun resetUserInfo() {
        mImgHead.setImageResource(R.mipmap.ic_img_head)
        if (AppPreferences.nickName.isEmpty()) {
            mTvName.text = "未来网咖"
        } else {
            mTvName.text = AppPreferences.nickName
        }
    }

    /**
     * Called by WechatBindDispatcher once a WeChat account is bound; it redraws the avatar and
     * name from preferences.
     */
    override fun onWechatBind() = refreshUserInfo()

    fun refreshUserInfo() {
        if (AppPreferences.headImg.isEmpty()) {
            mImgHead.setImageResource(R.mipmap.ic_img_head)
        } else {
            ImageLoader2.loadUncached(context, AppPreferences.headImg, mImgHead)
        }
        if (AppPreferences.nickName.isEmpty()) {
            mTvName.text = "未来网咖"
        } else {
            mTvName.text = AppPreferences.nickName
        }
    }

    override fun initViews() {
        // throttleFirst passes the first tap and drops any others within the next 2 s, so at most
        // one FAQ page opens per window. The URL comes from the ACTIVITY_FAQ preference, or is
        // empty if that preference is not set.
        clickDisposable = RxView.clicks(mTvProblems)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe { WebViewActivity.start(context!!, PreferenceUtils.getStringOrEmpty(activity, "ACTIVITY_FAQ"), "常见问题") }
        showUserInfo()
        // Registration here pairs with the removal in onDestroy.
        LoginAndLogoutDispatcher.getInstance().addView(this)
        WechatBindDispatcher.getInstance().addView(this)
    }

    override fun injectComponent(component: FragmentComponent) {
        component.inject(this)
    }

    /**
     * Binds presenter streams to this fragment's lifecycle.
     */
    override fun getLifecycleProvider(): LifecycleTransformer<*> {
        return bindToLifecycle<Any>()
    }

    override fun showOrder(entity: VipResponse) {
        mTvNetDot.text = entity.data?.netDot.toString()
        // Active member: isVip is "Y" and the expiry string, parsed as yyyy-MM-dd, falls after the
        // current time. Because the date parses to a point at the start of its day, membership
        // counts as lapsed from that moment onward.
        if ("Y" == entity.data?.isVip && DateUtils.parseTimeMillis(entity.data?.vipActiveTimeStr, "yyyy-MM-dd") > System.currentTimeMillis()) {
            mImgMember.setImageResource(R.mipmap.ic_mine_member)
            mTvMemberTag.text = "${entity.data?.vipActiveTimeStr} 到期"
            mTvMemberCenter.text = "立即续费"
        } else if ("Y" == entity.data?.isVip) {
            mImgMember.setImageResource(R.mipmap.ic_mine_unmember)
            mTvMemberTag.text = "续费尊享3项特权"
            mTvMemberCenter.text = "立即开通"
        } else {
            mImgMember.setImageResource(R.mipmap.ic_mine_unmember)
            mTvMemberTag.text = "首单立减5.1元"
            mTvMemberCenter.text = "立即开通"
        }
        // The saving below needs data and isVip to be non-null. If either is missing, a
        // NullPointerException is thrown after the labels above are already updated.
        val context = BaseApplication.mComponent.context
        PreferenceUtils.putInt(context, "pc_free_time", entity.data!!.freeTime)
        AppPreferences.vip = entity.data!!.isVip!!
        PreferenceUtils.putString(BaseApplication.mComponent.context, "VIPACTIVETIME", entity.data!!.vipActiveTimeStr)

    }

    override fun showOrder(entity: CreateOrderResponse) {
        // The red dot is shown only when data exists and isNeedCreateOrderInfo is exactly "Y"; a
        // null data or any other value hides it.
        if (entity.data != null) {
            val isNeedCreateOrderInfo = entity.data!!.isNeedCreateOrderInfo
            if ("Y" == isNeedCreateOrderInfo) {
                mRedDot.visibility = View.VISIBLE
            } else {
                mRedDot.visibility = View.GONE
            }
        } else {
            mRedDot.visibility = View.GONE
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Exposes the hidden entry's views so other classes can change their visibility.
     */
    fun getViewOnlineRecord(): View {
        return mViewOnlineRecord
    }


    fun getTvOnlineRecord(): TextView {
        return mTvOnlineRecord
    }
}
