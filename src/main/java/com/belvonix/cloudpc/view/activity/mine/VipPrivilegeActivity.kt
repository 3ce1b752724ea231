/*
 * Runs the VIP privilege screen: four tabs kept in step with a horizontally paging strip of four
 * images, a bottom button that opens a payment popup over the loaded price options, and the WeChat
 * or Alipay payment launch with its result dialogs. The presenter fills `data` through
 * onPriceListLoaded. Later it calls startPay, after PayResultListener has stored the chosen method
 * in payType and requested an order. Alipay results come back through mHandler on the main thread,
 * and MemberCenterEvent posts arrive through EventBus. Both paths end in the shared, lazily built
 * success or failure dialog.
 */
package com.belvonix.cloudpc.view.activity.mine

import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper

import butterknife.BindView
import butterknife.OnClick

import com.alipay.sdk.app.PayTask
import com.google.android.material.tabs.TabLayout
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.XPopup
import com.belvonix.cloudpc.R
import com.belvonix.cloudpc.entity.MemberCenterEvent
import com.belvonix.cloudpc.entity.PayOrderResponse
import com.belvonix.cloudpc.entity.PayResult
import com.belvonix.cloudpc.entity.VipListResponse
import com.belvonix.cloudpc.utils.AppPreferences
import com.belvonix.cloudpc.utils.CustomDialogUtils
import com.belvonix.cloudpc.view.activity.mine.adapter.ImageViewPagerAdapter
import com.belvonix.cloudpc.view.base.BaseCompatActivity
import com.belvonix.cloudpc.widget.VipPayPopupWindow
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.trello.rxlifecycle3.LifecycleTransformer

import app.ui.support.ActivityComponent
import app.ui.support.DebounceClick
import app.ui.support.ResultView
import app.ui.support.SchedulerUtils
import app.ui.support.VipPrivilegeView

import io.reactivex.android.schedulers.AndroidSchedulers

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

/**
 * Implements VipPrivilegeView so the presenter can hand the price list and the created order back
 * to this screen.
 */
class VipPrivilegeActivity : BaseCompatActivity<ResultView>(), VipPrivilegeView {
    @BindView(R.id.toolbar)
    lateinit var mToolbar: Toolbar

    @BindView(R.id.tabLayout)
    lateinit var mTabLayout: TabLayout

    @BindView(R.id.recycler_view)
    lateinit var mRecyclerView: RecyclerView

    @BindView(R.id.tv_bottom_btn)
    lateinit var mBtnBottom: TextView


    /**
     * Each dialog is built at most once, on first use, and reused after that; onDestroy dismisses
     * whichever one is still showing.
     */
    private var successDialog: CustomDialogUtils? = null
    private var failedDialog: CustomDialogUtils? = null

    /**
     * Sent as Message.what with Alipay results and never reassigned, so it stays 0, and mHandler
     * accepts only messages carrying that value.
     */
    private var payRequestCode = 0

    /**
     * Holds one image per tab. attachPresenter fills it, and it must be set before initViews
     * builds the adapter, because reading an unassigned lateinit throws.
     */
    lateinit var mImageViews: MutableList<ImageView>

    /**
     * Stays uninitialized until onPriceListLoaded runs; onViewClicked checks this, so taps before
     * the price list arrives do nothing.
     */
    lateinit var data: List<VipListResponse.VipOption>
    /**
     * PayResultListener writes this before requesting the order, and startPay reads it: 0 launches
     * WeChat, 1 launches Alipay, and any other value launches nothing.
     */
    private var payType = 0

    override fun injectComponent(component: ActivityComponent?) {
        component?.inject(this)
    }

    override fun getLifecycleProvider(): LifecycleTransformer<*> {
        return bindToLifecycle<Any>()
    }

    override fun initViews() {
        // The guard avoids the exception EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        presenter?.loadVipList()
        mToolbar.setNavigationOnClickListener {
            finish()
        }

        initTabs()
        // Must come before the adapter is created below, since ImageViewPagerAdapter receives
        // mImageViews.
        attachPresenter()
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        // Snapping one page at a time makes each swipe land on a single image, and this override
        // mirrors the landing page onto the tab with the same index.
        val mSnapHelper: PagerSnapHelper = object : PagerSnapHelper() {
            override fun findTargetSnapPosition(
                layoutManager: RecyclerView.LayoutManager,
                velocityX: Int,
                velocityY: Int
            ): Int {
                // Returns RecyclerView.NO_POSITION (-1) when no target is found; that falls to the
                // else branch and leaves the selected tab unchanged.
                val positionFloat = super.findTargetSnapPosition(layoutManager, velocityX, velocityY)
                when (positionFloat) {
                    TAB_FIRST -> mTabLayout.selectTab(mTabLayout.getTabAt(TAB_FIRST))
                    TAB_SECOND -> mTabLayout.selectTab(mTabLayout.getTabAt(TAB_SECOND))
                    TAB_THIRD -> mTabLayout.selectTab(mTabLayout.getTabAt(TAB_THIRD))
                    TAB_FOURTH -> mTabLayout.selectTab(mTabLayout.getTabAt(TAB_FOURTH))
                    else -> {
                        // do nothing default
                    }
                }
                return positionFloat
            }
        }
        mSnapHelper.attachToRecyclerView(mRecyclerView)
        mRecyclerView.layoutManager = linearLayoutManager
        mRecyclerView.adapter = ImageViewPagerAdapter(mImageViews)


        // 已是会员时显示续费文案
        if (AppPreferences.vip == "Y") {
            mBtnBottom.text = "续费享特权"
        }else{
            mBtnBottom.text = "开通享特权"
        }
    }

    fun attachPresenter() {
        // Image i shows under tab i, so these four adds must follow the same order as the tabs
        // created in initTabs.
        mImageViews = ArrayList()
        val rechargeDiscountPic = ImageView(this)
        rechargeDiscountPic.setImageResource(R.mipmap.iv_recharge_discount)
        mImageViews.add(rechargeDiscountPic)
        val queuePriorityPic = ImageView(this)

        queuePriorityPic.setImageResource(R.mipmap.ic_queue_priority)
        mImageViews.add(queuePriorityPic)
        val vipSignsPic = ImageView(this)
        vipSignsPic.setImageResource(R.mipmap.ic_vip_signs)
        mImageViews.add(vipSignsPic)
        val vipCustomerPic = ImageView(this)
        vipCustomerPic.setImageResource(R.mipmap.ic_vip_customer)
        mImageViews.add(vipCustomerPic)
    }

    fun initTabs() {
        val topTitle = resources.getString(R.string.vip_top_title)
        // The resource must split on "-" into at least four parts; with fewer, the titles[3]
        // lookup throws IndexOutOfBoundsException.
        val titles =
            topTitle.split("-")
        val oneTitle: TabLayout.Tab = mTabLayout.newTab()
        oneTitle.setText(titles[0])
        oneTitle.setTag(TAB_FIRST)
        mTabLayout.addTab(oneTitle)
        val twoTitle: TabLayout.Tab = mTabLayout.newTab()
        twoTitle.setText(titles[1])
        twoTitle.setTag(TAB_SECOND)
        mTabLayout.addTab(twoTitle)
        val threeTitle: TabLayout.Tab = mTabLayout.newTab()
        threeTitle.setText(titles[2])
        threeTitle.setTag(TAB_THIRD)
        mTabLayout.addTab(threeTitle)
        val fourTitle: TabLayout.Tab = mTabLayout.newTab()
        fourTitle.setText(titles[3])
        fourTitle.setTag(TAB_FOURTH)
        mTabLayout.addTab(fourTitle)
        // Tapping a tab scrolls to the page with the same index, which together with the snap
        // override keeps tab and page aligned in both directions.
        mTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                mRecyclerView.smoothScrollToPosition(tab!!.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
    }

    override fun onPriceListLoaded(entity: VipListResponse?) {
        // Assigning here is what lets the bottom button open the payment popup.
        data = entity!!.data
    }

    override fun startPay(entity: PayOrderResponse?) {
        val type = payType
        if (type == 0) { //微信支付
            val iwxapi: IWXAPI = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")
            try {
                // A missing key makes getString throw JSONException. That exception is caught
                // below, so no request reaches WeChat and this method shows no dialog.
                val orderData = entity!!.getData()
                val wechatRequest = orderData.wechatRequest
                val obj = JSONObject(wechatRequest)
                val req = PayReq()
                req.appId = obj.getString("appid")
                req.partnerId = obj.getString("partnerid")
                req.prepayId = obj.getString("prepayid")
                req.nonceStr = obj.getString("noncestr")
                req.timeStamp = obj.getString("timestamp")
                req.packageValue = obj.getString("package")
                req.sign = obj.getString("sign")
                // A fixed marker attached to the request; WeChat hands extData back with its
                // payment response.
                req.extData = "WECHAT_MEMBER_FLAG"
                iwxapi.sendReq(req)
            } catch (e1: JSONException) {
                e1.printStackTrace()
            }
        }

        //支付宝支付
        if (type == 1) {
            // The payment runs on the thread started inside this block, so its outcome arrives
            // through mHandler rather than through this subscription.
            Observable.create(ObservableOnSubscribe<Any> { emitter ->
                val orderData = entity!!.getData()
                val alipayRequest = orderData.alipayRequest
                // 支付宝支付需在子线程中调用，结果交给 mHandler 处理
                val runnable = Runnable {
                    // payV2 blocks until the Alipay flow ends and returns a map of result fields,
                    // which handleMessage wraps in PayResult.
                    val result = PayTask(this@VipPrivilegeActivity).payV2(alipayRequest, true)
                    val msg = Message()
                    msg.what = payRequestCode
                    msg.obj = result
                    mHandler.sendMessage(msg)
                }
                val payThread = Thread(runnable)
                payThread.start()
            }).subscribeOn(SchedulerUtils.background())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ }, { e1 -> e1.printStackTrace() })
        }
    }

    /**
     * Created with the no-argument constructor while the activity is constructed on the main
     * thread, so handleMessage runs there and can show dialogs.
     */
    private val mHandler: Handler =
        object : Handler() {
            override fun handleMessage(msg: Message) {
                // Ignoring results once the activity is finishing or destroyed keeps dialogs off a
                // window that is going away. Example: resultStatus "9000" shows the success
                // dialog; "6001" shows the failure dialog.
                if (msg.what == payRequestCode && !isFinishing && !isDestroyed) {
                    val payResult = PayResult(msg.obj as Map<String, String>)
                    // 9000 为支付成功，其余状态均按失败处理
                    when (payResult.resultStatus) {
                        "9000" -> {
                            showSuccessDialog()
                        }
                        "4000" -> {
                            showFailedDialog()
                        }
                        "8000" -> {
                            showFailedDialog()
                        }
                        "6001" -> {
                            showFailedDialog()
                        }
                        else -> {
                            showFailedDialog()
                        }
                    }
                }
            }
        }

    @OnClick(R.id.tv_bottom_btn)
    @DebounceClick
    fun onViewClicked(view: View) {
        if (view.id == R.id.tv_bottom_btn && this::data.isInitialized) {
            val pop = XPopup.Builder(this)
            pop.dismissOnTouchOutside(true)
            val popupView: BasePopupView =
                VipPayPopupWindow(this, data, PayResultListener(this))
            pop.asCustom(popupView)
            popupView.show()
        }
    }

    private class PayResultListener(activity: VipPrivilegeActivity) :
        VipPayPopupWindow.PayListener {
        var activity: VipPrivilegeActivity? = null

        init {
            this.activity = activity
        }

        override fun onPayResult(itemId: Int?, amount: String?, payMethod: Int?) {
            // Set before createVipOrder, because startPay reads payType once the order comes back.
            // Example: payMethod 0 sends "WECHAT" and startPay launches WeChat; payMethod 1 sends
            // "ALIPAY" and startPay launches Alipay.
            activity!!.payType = payMethod!!
            activity!!.presenter.createVipOrder(
                itemId.toString() + "", amount!!,
                (if (payMethod == 0) "WECHAT" else "ALIPAY")!!
            )
        }
    }

    private fun showFailedDialog() {
        if (failedDialog == null) {
            val inflate = LayoutInflater.from(this).inflate(R.layout.dialog_member_failed, null)
            val builder: CustomDialogUtils.Builder =
                CustomDialogUtils.Builder(this)
            val tvRepay = inflate.findViewById<TextView>(R.id.tv_repay)
            tvRepay.setOnClickListener {
                if (failedDialog != null) {
                    if (failedDialog!!.isShowing()) {
                        failedDialog!!.dismiss()
                    }
                }
            }
            // Not cancelable, so back presses and outside taps leave it open; only tv_repay
            // dismisses it, returning the user to this screen to try again.
            builder.setCancelable(false)
            builder.setContentView(inflate)
            builder.setTheme(R.style.dialog)
            failedDialog = builder.build()
        }
        failedDialog!!.show()
    }

    private fun showSuccessDialog() {
        // Both stored values are cleared on every success, including when the dialog already
        // exists.
        AppPreferences.bannerUrl = ""
        AppPreferences.linkUrl = ""
        if (successDialog == null) {
            val inflate = LayoutInflater.from(this).inflate(R.layout.dialog_member_success, null)
            val builder: CustomDialogUtils.Builder =
                CustomDialogUtils.Builder(this)
            val tvRecharge = inflate.findViewById<TextView>(R.id.tv_recharge)
            val iv_close = inflate.findViewById<ImageView>(R.id.img_close)
            tvRecharge.setOnClickListener {
                // Finishing after opening the recharge screen means going back from recharge does
                // not return here.
                RechargeActivity.start(this, "")
                if (successDialog != null) {
                    if (successDialog!!.isShowing()) {
                        successDialog!!.dismiss()
                    }
                }
                finish()
            }
            // Closing only dismisses the dialog; the user stays on this screen.
            iv_close.setOnClickListener(
                View.OnClickListener {
                    if (successDialog != null) {
                        if (successDialog!!.isShowing()) {
                            successDialog!!.dismiss()
                        }
                    }
                })
            builder.setCancelable(false)
            builder.setContentView(inflate)
            builder.setTheme(R.style.dialog)
            successDialog = builder.build()
        }
        successDialog!!.show()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun memberCenterEvent(entity: MemberCenterEvent) {
        // Either branch reuses the same dialog instance built on first use, so repeated events
        // show it again rather than stacking new ones.
        if (entity.isSuccess()) {
            showSuccessDialog()
        } else {
            showFailedDialog()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses any showing dialog while the window still exists. The unregister below pairs
        // with the registration in initViews, so no more events arrive afterwards.
        if (successDialog != null) {
            if (successDialog!!.isShowing()) {
                successDialog!!.dismiss()
            }
        }
        if (failedDialog != null) {
            if (failedDialog!!.isShowing()) {
                failedDialog!!.dismiss()
            }
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_vip_privilege
    }

    companion object {
        /**
         * These tab indices double as adapter positions, since tab i and image i share an index.
         */
        private const val TAB_FIRST = 0
        private const val TAB_SECOND = 1
        private const val TAB_THIRD = 2
        private const val TAB_FOURTH = 3
    }
}
