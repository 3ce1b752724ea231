/*
 * Runs the member center screen. On start it asks the presenter for the VIP option list, user
 * info, banner and recharge discount, and the presenter answers through the on…Loaded callbacks,
 * which fill views and fields. Tapping the open button shows a popup built from vipList; the
 * user's choice sets payType and requests a pay order, and onPayOrderLoaded then starts either a
 * WeChat pay request or an Alipay task on a worker thread. Alipay results return through mHandler,
 * WeChat results arrive as a MemberCenterEvent on EventBus, and both paths end in the shared
 * success or failure dialog.
 */
package com.belvonix.cloudpc.view.activity.mine

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import butterknife.BindView
import butterknife.OnClick
import com.alipay.sdk.app.PayTask
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.belvonix.cloudpc.R
import com.belvonix.cloudpc.common.BaseApplication
import com.belvonix.cloudpc.entity.Banner2
import com.belvonix.cloudpc.entity.MemberCenterEvent
import com.belvonix.cloudpc.entity.PayOrderResponse
import com.belvonix.cloudpc.entity.PayResult
import com.belvonix.cloudpc.entity.RechargeDiscountResponse
import com.belvonix.cloudpc.entity.VipListResponse
import com.belvonix.cloudpc.entity.VipResponse
import com.belvonix.cloudpc.utils.AppPreferences
import com.belvonix.cloudpc.utils.CustomDialogUtils
import com.belvonix.cloudpc.utils.ImageLoader2
import com.belvonix.cloudpc.utils.MoneyFormatter
import com.belvonix.cloudpc.utils.PreferenceUtils
import com.belvonix.cloudpc.utils.ThreadToast
import com.belvonix.cloudpc.view.base.BaseCompatActivity
import com.belvonix.cloudpc.widget.VipPayPopupWindow
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.trello.rxlifecycle3.LifecycleTransformer
import de.hdodenhof.circleimageview.CircleImageView
import app.ui.support.ActivityComponent
import app.ui.support.DebounceClick
import io.reactivex.android.schedulers.AndroidSchedulers
import app.ui.support.MemberCenterPresenter
import app.ui.support.MemberCenterView
import app.ui.support.SchedulerUtils
import io.reactivex.Observable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

class MemberCenterActivity1 : BaseCompatActivity<MemberCenterPresenter>(), MemberCenterView {

    @BindView(R.id.toolbar)
    lateinit var mToolbar: Toolbar

    @BindView(R.id.tv_nick_name)
    lateinit var mNickname: TextView

    @BindView(R.id.tv_vip_describe)
    lateinit var mVipDescribe: TextView

    @BindView(R.id.ll_vip_discountAmount)
    lateinit var mVipDiscountAmount: LinearLayout

    @BindView(R.id.tv_discountAmount)
    lateinit var mDiscountAmount: TextView

    @BindView(R.id.tv_open_vip_btn)
    lateinit var mBtnOpenVip: TextView

    @BindView(R.id.iv_member_banner)
    lateinit var mMemberBanner: ImageView

    @BindView(R.id.img_head)
    lateinit var mImgHead: CircleImageView

    @BindView(R.id.tv_open_vip)
    lateinit var mOpenVip: TextView

    /**
     * Set by the popup listener before the order is requested: 0 makes onPayOrderLoaded send a
     * WeChat request, 1 starts Alipay, and any other value starts nothing.
     */
    private var payType: Int = 0
    /**
     * The Alipay runnable stamps this value as the message code and mHandler matches on it; both
     * read this one field, so they stay in step.
     */
    private var payRequestCode: Int = 0

    /**
     * Filled by onRechargeConfigLoaded and read only when the success dialog is first built, so it
     * stays null in the dialog if the config had not arrived by then.
     */
    private var discountText: String? = null // 充值折扣文案

    /**
     * Both dialogs are built lazily on first use, reused after that, and dismissed in onDestroy.
     */
    private var successDialog: CustomDialogUtils? = null
    private var failedDialog: CustomDialogUtils? = null

    /**
     * Starts empty in initViews and is replaced by onVipListLoaded; an empty list makes the open
     * button reload it instead of showing the popup.
     */
    lateinit var vipList: List<VipListResponse.VipOption>

    override fun getLayoutId(): Int {
        return R.layout.activity_member_center1
    }

    /**
     * Created with no Looper argument, so it handles messages on the thread that built the
     * activity, which lets the Alipay worker thread hand its result to the UI.
     */
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            // A result that arrives after the screen has gone shows no dialog.
            if (isFinishing || isDestroyed) return
            when (msg.what) {
                payRequestCode -> {
                    // msg.obj is the map returned by PayTask.payV2. Only status "9000" counts as
                    // success; every other status, listed or not, shows the failure dialog.
                    val payResult = PayResult(msg.obj as Map<String, String>)
                    when (payResult.resultStatus) {
                        "9000" -> {
                            // Reloads user info so the VIP state on screen reflects the completed
                            // payment.
                            presenter.loadUserInfo()
                            showSuccessDialog()
                        }

                        "8000" -> showFailedDialog()
                        "4000" -> showFailedDialog()
                        "6001" -> showFailedDialog()
                        else -> showFailedDialog()
                    }
                }
            }
        }
    }

    /**
     * Cancelable is false, so the repay button is the only way to close this dialog, and that
     * button only dismisses it.
     */
    private fun showFailedDialog() {
        if (failedDialog == null) {
            val inflate = LayoutInflater.from(this).inflate(R.layout.dialog_member_failed, null)
            val cBuilder = CustomDialogUtils.Builder(this)
            inflate.findViewById<View>(R.id.tv_repay).setOnClickListener {
                failedDialog?.let {
                    if (it.isShowing) it.dismiss()
                }
            }
            cBuilder.setCancelable(false)
            cBuilder.setContentView(inflate)
            cBuilder.setTheme(R.style.dialog)
            failedDialog = cBuilder.build()
        }
        failedDialog!!.show()
    }

    private fun showSuccessDialog() {
        // The stored banner and link URLs are cleared on every success, even when the dialog
        // already exists.
        AppPreferences.bannerUrl = ""
        AppPreferences.linkUrl = ""
        if (successDialog == null) {
            val inflate = LayoutInflater.from(this).inflate(R.layout.dialog_member_success, null)
            val cBuilder = CustomDialogUtils.Builder(this)

            val rechargeView = inflate.findViewById<TextView>(R.id.tv_recharge)
            val cloneView = inflate.findViewById<ImageView>(R.id.img_close)
            val discountView = inflate.findViewById<TextView>(R.id.tv_discount)

            // The discount text is copied once when the dialog is built; later changes to
            // discountText do not reach an existing dialog.
            discountView.text = discountText
            // Opens the recharge screen, dismisses the dialog, then finishes this activity.
            rechargeView.setOnClickListener {
                RechargeActivity.start(this, "")
                successDialog?.let {
                    if (it.isShowing) it.dismiss()
                }
                finish()
            }
            cloneView.setOnClickListener {
                successDialog?.let {
                    if (it.isShowing) it.dismiss()
                }
            }
            cBuilder.setCancelable(false)
            cBuilder.setContentView(inflate)
            cBuilder.setTheme(R.style.dialog)
            successDialog = cBuilder.build()
        }
        successDialog!!.show()
    }

    override fun initViews() {
        // The guard avoids a second register call, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // Gives the lateinit list a value before any load, so the click handler can read it even
        // if the list request never answers.
        vipList = listOf()

        mToolbar.setNavigationOnClickListener { finish() }

        // The four requests are independent, and their callbacks may arrive in any order.
        presenter.loadVipList()
        presenter.loadUserInfo()
        presenter.loadBanner()
        presenter.loadRechargeDiscount()
        // An empty stored head image falls back to the bundled default picture.
        if (AppPreferences.headImg.isEmpty()) {
            mImgHead.setImageResource(R.mipmap.ic_img_head)
        } else {
            ImageLoader2.loadUncached(this, AppPreferences.headImg, mImgHead)
        }
        mNickname.text = if (AppPreferences.nickName.isEmpty()) "云端玩家" else AppPreferences.nickName
    }

    /**
     * Receives the WeChat payment outcome on the main thread. It does nothing while
     * VipPrivilegeActivity is in the back stack.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun memberCenterEvent(entity: MemberCenterEvent) {
        // The privilege screen handles the payment result itself when it is open
        if (com.blankj.utilcode.util.ActivityUtils.isActivityExistsInStack(VipPrivilegeActivity::class.java)) {
            return
        }
        if (entity.isSuccess) {
            showSuccessDialog()
        } else {
            showFailedDialog()
        }
    }

    /**
     * Open dialogs are dismissed before the window goes away, and the EventBus subscription is
     * dropped so no event reaches a destroyed screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        successDialog?.let {
            if (it.isShowing) it.dismiss()
        }
        failedDialog?.let {
            if (it.isShowing) it.dismiss()
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun injectComponent(activityComponent: ActivityComponent?) {
        activityComponent?.inject(this)
    }

    /**
     * Ties the presenter's requests to this activity's lifecycle.
     */
    override fun getLifecycleProvider(): LifecycleTransformer<*> {
        return bindToLifecycle<Any>()
    }

    @SuppressLint("SetTextI18n")
    override fun onUserInfoLoaded(entity: VipResponse) {
        // Each stored value uses !!, so a response with null data, or a null isVip, throws here
        // before any view changes.
        PreferenceUtils.putInt(BaseApplication.mComponent.context, "pc_free_time", entity.data!!.freeTime)
        AppPreferences.vip = entity.data!!.isVip!!
        PreferenceUtils.putString(BaseApplication.mComponent.context, "VIPACTIVETIME", entity.data!!.vipActiveTimeStr)
        // "N" and "Y" are checked separately; any other isVip value leaves the views as they were.
        if (entity.data?.isVip.equals("N")) { // 未开通
            mOpenVip.text = "未开通"
            mVipDescribe.visibility = View.VISIBLE
            mVipDiscountAmount.visibility = View.GONE
            mBtnOpenVip.text = "开通会员立享全部特权"
        }
        if (entity.data?.isVip.equals("Y")) { // 已开通
            // Active and expired VIPs differ only in the status text; both show the discount
            // amount, passed to MoneyFormatter as cents.
            if (AppPreferences.isVipActive()) {
                // 未失效
                mOpenVip.text = entity.data!!.vipActiveTimeStr + "到期"
                mVipDescribe.visibility = View.GONE
                mVipDiscountAmount.visibility = View.VISIBLE
                mDiscountAmount.text = MoneyFormatter.centsToYuan(entity.data!!.discountAmount.toString())
                mBtnOpenVip.text = "续费享特权"
            } else {
                // 已失效
                mOpenVip.text = "已到期"
                mVipDescribe.visibility = View.GONE
                mVipDiscountAmount.visibility = View.VISIBLE
                mDiscountAmount.text = MoneyFormatter.centsToYuan(entity.data!!.discountAmount.toString())
                mBtnOpenVip.text = "续费享特权"
            }
        }
    }

    override fun onBannerLoaded(e: Banner2?) {
        // A null banner or null data list throws here; only the first banner's picture is shown.
        val size = e?.data?.size!!
        if (size > 0) {
            val picUrl = e.data?.get(0)?.picUrl
            ImageLoader2.loadDefault(this, picUrl, mMemberBanner)
        }
    }

    override fun onPayOrderLoaded(payOrder: PayOrderResponse?) {
        // WeChat path: the order's wechatRequest JSON is copied key by key into a PayReq. A
        // missing key throws JSONException, which is printed, and no request is sent.
        if (payType == 0) {
            val api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")
            try {
                val data = payOrder!!.data
                val wechatRequest = data!!.wechatRequest
                val json = JSONObject(wechatRequest)
                val request = PayReq()
                request.appId = json.getString("appid")
                request.partnerId = json.getString("partnerid")
                request.prepayId = json.getString("prepayid")
                request.nonceStr = json.getString("noncestr")
                request.timeStamp = json.getString("timestamp")
                request.packageValue = json.getString("package")
                request.sign = json.getString("sign")
                // Marks the request as a member payment.
                request.extData = "WECHAT_MEMBER_FLAG"
                api.sendReq(request)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        } else if (payType == 1) {
            // Alipay path: payV2 blocks, so it runs on its own thread and posts its result to
            // mHandler. The emitter never signals, so the subscriber only sees errors thrown while
            // the thread is being set up, such as a null order.
            Observable.create<Any> { emitter ->
                val data = payOrder!!.data
                val alipayTradeCreateResult = data!!.getAlipayRequest()
                val payRunnable = Runnable {
                    val alipay = PayTask(this@MemberCenterActivity1)
                    // The second argument asks the SDK to show its loading indicator during
                    // payment.
                    val result = alipay.payV2(alipayTradeCreateResult, true)
                    val msg = Message()
                    msg.what = payRequestCode
                    msg.obj = result
                    mHandler.sendMessage(msg)
                }
                val payThread = Thread(payRunnable)
                payThread.start()
            }.subscribeOn(SchedulerUtils.background())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ },
                    { t -> t.printStackTrace() })
        }
    }

    /**
     * A null response throws instead of leaving the old list in place.
     */
    override fun onVipListLoaded(t: VipListResponse?) {
        if (t == null) {
            throw NullPointerException()
        }
        vipList = t.data
    }

    /**
     * A discount of zero or less falls back to the original discount. For example,
     * rechargeDiscount 0 with originalRechargeDiscount 8 gives "充值立享8折". A null rechargeDiscount
     * throws.
     */
    override fun onRechargeConfigLoaded(entity: RechargeDiscountResponse) {
        val rechargeDiscount = entity.data.rechargeDiscount
        discountText = if (rechargeDiscount!! <= 0) {
            "充值立享" + entity.data.originalRechargeDiscount + "折"
        } else {
            "充值立享" + entity.data.rechargeDiscount + "折"
        }
    }

    @DebounceClick
    @OnClick(R.id.rv_permission_list, R.id.tv_open_vip_btn)
    fun onViewClicked(view: View) {
        // The permission list opens VipPrivilegeActivity; the open button opens the payment popup.
        val id = view.id
        if (id != R.id.rv_permission_list) {
            if (id == R.id.tv_open_vip_btn) {
                // With no options loaded, the list is requested again and a network-error toast is
                // shown instead of the popup.
                if (vipList.isEmpty()) {
                    presenter.loadVipList()
                    ThreadToast.showLongToast("当前网络异常，请重新尝试!")
                    return
                }
                val builder = XPopup.Builder(this)
                builder.dismissOnTouchOutside(true)
                val vipPayPopup: BasePopupView = VipPayPopupWindow(this, vipList, object : VipPayPopupWindow.PayListener {
                    // The first value is sent as a string and s is passed unchanged. integer1
                    // becomes payType and also picks the channel name, so onPayOrderLoaded
                    // branches the same way the order was created: 0 gives "WECHAT", anything else
                    // gives "ALIPAY".
                    override fun onPayResult(integer: Int?, s: String?, integer1: Int?) {
                        payType = integer1!!
                        presenter.createPayOrder("" +
                                integer,
                            s!!,
                            if (integer1 == 0)
                                "WECHAT"
                            else
                                "ALIPAY")
                    }
                })
                builder.asCustom(vipPayPopup)
                vipPayPopup.show()
            }
        } else {
            startActivity(Intent(this@MemberCenterActivity1, VipPrivilegeActivity::class.java))
        }
    }

    companion object LAUNCHER {
        /**
         * Opens this screen from any context.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, MemberCenterActivity1::class.java))
        }
    }

}
