/*
 * Runs a recharge screen: the user picks a preset amount from a two-column grid or types one, may
 * add a VIP membership card, chooses WeChat or Alipay, and then creates a payment order. initViews
 * sets up the toolbar, the edit box and the grid, then asks the presenter for recharge options,
 * discount info and the device list, and the presenter answers through the RechargeView callbacks
 * below. Selection state is kept partly in the RechargeOption objects themselves (isCheck,
 * itemType), which selectList and vipSelectList share, and partly in fields such as
 * rechargeAmount, vipId, isVip and payType. The recharge button reads those fields to call
 * createPayOrder, and onPayOrderLoaded hands the order to the WeChat SDK or runs Alipay on a
 * worker thread whose result returns through mHandler to open a success or failure screen.
 */
package com.belvonix.cloudpc.view.activity.mine

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.OnClick

import com.alipay.sdk.app.PayTask
import com.chad.library.adapter.base.BaseQuickAdapter
import com.belvonix.cloudpc.R
import com.belvonix.cloudpc.entity.DeviceListResponse
import com.belvonix.cloudpc.entity.PayOrderResult
import com.belvonix.cloudpc.entity.PayResult
import com.belvonix.cloudpc.entity.RechargeDiscountResponse
import com.belvonix.cloudpc.entity.RechargeInfoResponse
import com.belvonix.cloudpc.entity.RechargeInfoResponse.RechargeInfo.RechargeOption
import com.belvonix.cloudpc.utils.AppPreferences
import com.belvonix.cloudpc.utils.CustomDialogUtils
import com.belvonix.cloudpc.utils.centsToYuan
import com.belvonix.cloudpc.view.activity.mine.adapter.RechargeAdapter
import com.belvonix.cloudpc.view.base.BaseCompatActivity
import com.belvonix.cloudpc.view.base.WebViewActivity
import com.belvonix.cloudpc.widget.dialog.ConfirmDialog
import com.belvonix.cloudpc.widget.dialog.DialogButton
import com.belvonix.cloudpc.widget.dialog.DialogButtonListener
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.trello.rxlifecycle3.LifecycleTransformer

import app.ui.support.ActivityComponent
import app.ui.support.DebounceClick
import app.ui.support.PayContract
import app.ui.support.RechargeView
import app.ui.support.ViewIds

import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

import java.text.DecimalFormat

import org.json.JSONException
import org.json.JSONObject

/**
 * presenter is the PayContract object from the base class, and every server call on this screen
 * goes through it; its answers arrive in onRechargeInfoLoaded, onDiscountLoaded, onPayOrderLoaded
 * and onGenericLoaded.
 */
class RechargeActivity : BaseCompatActivity<PayContract>(), RechargeView {
    @BindView(R.id.img_vip)
    lateinit var mImgVip: ImageView

    @BindView(R.id.tv_my_dot)
    lateinit var mMyDot: TextView

    /**
     * The amount-to-pay label is written by the focus listener, the text watcher, grid clicks, the
     * VIP toggle, the VIP dialog and onRechargeInfoLoaded, so whichever of these ran last decides
     * what it shows.
     */
    @BindView(R.id.tv_money)
    lateinit var mTvMoney: TextView

    @BindView(R.id.recycler_view)
    lateinit var mRecyclerView: RecyclerView

    @BindView(R.id.tv_title)
    lateinit var mTvTitle: TextView

    @BindView(R.id.toolbar)
    lateinit var mToolbar: Toolbar

    @BindView(R.id.ll_dot)
    lateinit var mLlDot: LinearLayout

    /**
     * Custom amount input; initEditText limits it to three characters and mirrors its contents
     * into mTvMoney.
     */
    @BindView(R.id.ed_money)
    lateinit var mEdMoney: EditText

    @BindView(R.id.rl_alipay)
    lateinit var mAlipay: RelativeLayout

    @BindView(R.id.rl_wechat)
    lateinit var mWechat: RelativeLayout

    @BindView(R.id.protocol_text)
    lateinit var protocolText: TextView

    //充值折扣价
    @BindView(R.id.tv_discount_price)
    lateinit var mDiscountPrice: TextView

    //会员充值原价
    @BindView(R.id.amount_price)
    lateinit var mAmountPrice: TextView

    //上面标签
    @BindView(R.id.tv_upTag)
    lateinit var mUpTag: TextView

    //下面标签
    @BindView(R.id.tv_downTag)
    lateinit var mDownTag: TextView

    //会员购买类型
    @BindView(R.id.rl_vip_member)
    lateinit var mVipMember: RelativeLayout

    //自定义充值金额
    @BindView(R.id.ll_custom_recharge)
    lateinit var mLlCustomRecharge: LinearLayout
    /**
     * Only dismissed here, in onDestroy and in ShowRuleListener, when it is showing.
     */
    private var dialog: CustomDialogUtils? = null
    /**
     * Created in initRecyclerView over selectList, so it must exist before onRechargeInfoLoaded
     * calls it with !!.
     */
    private var adapter: RechargeAdapter? = null

    //折扣额度
    private var discountDiff: Int? = null

    //选中的充值项ID
    private var rechargeAmount: String? = null

    //资费格式化
    private var moneyFormat: DecimalFormat? = null
    /**
     * Holds only the options whose discountAmount is nonzero; these are the same objects as in
     * vipSelectList, so changing isCheck or itemType through either list changes what the grid
     * shows.
     */
    private var selectList: MutableList<RechargeOption>? = null

    // 会员充值项ID
    private var vipId: String? = null

    //全部充值选项
    private var vipSelectList: MutableList<RechargeOption>? = null

    //获取支付方式
    private var payType: Int = 0
    /**
     * Copied into rechargeAmount when the custom-amount field is tapped.
     */
    private var defaultAmount: String? = null

    //被选中的项
    private var selectedPosition: Int = 0

    //激活码
    private var activeCode: String? = null

    //alipay使用
    private var alipayMessageWhat: Int = 0

    //默认选中项
    private var defaultSelectIndex: Int = 0

    //vip选中项
    private var isVip: Boolean = false

    /**
     * Created while the activity is being constructed, so it is bound to the main looper and lets
     * the Alipay worker thread hand its result back to the UI thread.
     */
    @SuppressLint("HandlerLeak")
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                this@RechargeActivity.alipayMessageWhat -> {
                    // 解析支付宝返回的支付结果
                    @Suppress("UNCHECKED_CAST")
                    val payResult = PayResult(msg.obj as Map<String, String>)
                    val resultStatus = payResult.getResultStatus()
                    // A missing status is treated like every code other than "9000" and opens the
                    // failure screen.
                    if (resultStatus != null) {
                        // "9000"为支付成功，其余状态均视为失败
                        when (resultStatus) {
                            "9000" -> {
                                // The screen finishes after opening the success page, so going
                                // back does not return to a paid order.
                                PaySuccessActivity.start(this@RechargeActivity)
                                finish()
                            }

                            "6001" -> PayFailedActivity.start(this@RechargeActivity)
                            "4000", "8000" -> PayFailedActivity.start(this@RechargeActivity)
                            else -> PayFailedActivity.start(this@RechargeActivity)
                        }
                    } else {
                        // 没有结果状态，视为支付失败
                        PayFailedActivity.start(this@RechargeActivity)
                    }
                }
            }
        }
    }


    /**
     * Sets up the grid before starting the loads, because onRechargeInfoLoaded fills selectList
     * and the adapter with !! and needs both to exist when the answer arrives.
     */
    @SuppressLint("")
    private fun initEditText() {
        initRecyclerView()
        presenter.loadRechargeInfo()
        presenter.loadRechargeDiscount()
        presenter.loadDeviceList()

        // 设置最大输入数量最大值，为3位数
        mEdMoney.setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(3)))

        // 自定义输入充值的点击事件
        mEdMoney.setOnFocusChangeListener(object : View.OnFocusChangeListener {
            // On focus it copies the typed value into the price label, or "0.00" when the box is
            // empty, and shows the keyboard; on losing focus it hides the keyboard.
            override fun onFocusChange(v: View, hasFocus: Boolean) {
                if (hasFocus) {
                    if (mEdMoney.text.toString() != "") {
                        mTvMoney.text = mEdMoney.text.toString()
                    } else {
                        // 若输入框为空，则显示默认值
                        mTvMoney.text = "0.00"
                    }

                    // 获取焦点，弹出软键盘
                    val imm = mEdMoney.context
                        .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.showSoftInput(mEdMoney, 0)
                } else {
                    // 失去焦点，隐藏软键盘
                    val imm = mEdMoney.context
                        .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(mEdMoney.windowToken, 0)
                }
            }
        })

        // 编辑框输入改变的监听器
        mEdMoney.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            // Shows the typed number as an integer without decimals, so "120" shows as 120 while
            // an empty box shows "0.00"; the larger text size applies only while there is input.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // 判断长度是否大于0
                if (s.length > 0) {
                    // 设置输入出的字号大小
                    mEdMoney.textSize = 18f
                    // 解析输入内容
                    val parseInt = s.toString().toInt()
                    mTvMoney.text = "$parseInt"
                } else {
                    // 输入框为空 设置文字默认字原大小
                    mEdMoney.textSize = 12f
                    // 设置默认显示值0.00
                    mTvMoney.text = "0.00"
                }
            }

            // Clearing a lone "0" fires onTextChanged again with an empty string, which restores
            // the small text size and "0.00", so the amount never starts with a zero.
            override fun afterTextChanged(s: Editable) {
                val s1 = s.toString()

                // 判断内容是否位0 且长度为1，即默认输入是一个0
                if ((s.length == 1) && (s1 == "0")) {
                    // 清空输入框
                    s.clear()
                }
            }
        })
    }

    /**
     * The grid has two columns and is backed by the same selectList that onRechargeInfoLoaded
     * fills.
     */
    private fun initRecyclerView() {
        selectList = ArrayList()
        adapter = RechargeAdapter(selectList!!)
        mRecyclerView.layoutManager = GridLayoutManager(this, 2)
        mRecyclerView.setAdapter(adapter)
        adapter!!.notifyDataSetChanged()

        // Grid taps select an option; tapping one that is already checked changes nothing.
        adapter!!.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                // 列表条目被点击的view
                view: View, i: Int
            ) {
                selectedPosition = i // 选中的位置
                mEdMoney.clearFocus() // 清除编辑框的焦点
                // Making the box unfocusable hides the keyboard through the focus listener; the
                // ed_money and ll_custom_recharge click branch makes it focusable again.
                mEdMoney.isFocusable = false // 设置编辑框不获取焦点

                // 设置编辑框为非选中值
                mLlCustomRecharge.background = resources
                    .getDrawable(R.drawable.recharge_border_radius_grey)

                // Unchecks every option before checking the tapped one, so at most one stays
                // checked.
                if (!selectList!![i].isCheck) {
                    val size = selectList!!.size
                    for (j in 0 until size) {
                        selectList!![j].isCheck = false
                    }

                    // The tapped option's id becomes the amount sent in the order, replacing any
                    // custom value.
                    rechargeAmount = "${selectList!![i].id}"
                    selectList!![i].isCheck = true // 设置充值金额为选中值

                    this@RechargeActivity.adapter!!.setNewData(selectList)
                    this@RechargeActivity.adapter!!.notifyDataSetChanged()

                    val option = this@RechargeActivity.adapter!!.data[i] as RechargeOption
                    // For example, discountAmount 3000 and vipRecDiscountAmount 2500 give
                    // discountDiff 500.
                    discountDiff = option.discountAmount - option.vipRecDiscountAmount

                    // With the VIP card added, the price is the option's vipRecDiscountAmount run
                    // through centsToYuan plus the card price read back from mDiscountPrice,
                    // formatted by moneyFormat; if centsToYuan gives 25.0 and the card shows
                    // 20.00, the label reads 45.00.
                    if (isVip) {
                        // 本来vip价格，加上原价折扣金额
                        val discountPrice =
                            "${selectList!![i].vipRecDiscountAmount}".centsToYuan().toDouble() + mDiscountPrice.text.toString().toDouble()
                        mTvMoney.text = moneyFormat!!.format(discountPrice)
                    } else {
                        // Without the card, active VIP users see the VIP price and everyone else
                        // sees the discount price.
                        if (AppPreferences.isVipActive()) {
                            // 默认显示值为selectList中的折扣金额
                            mTvMoney.text =
                                "${selectList!![i].vipRecDiscountAmount}".centsToYuan().toString()
                        } else {
                            mTvMoney.text =
                                "${selectList!![i].discountAmount}".centsToYuan().toString()
                        }
                    }
                }
            }
        })
    }

    /**
     * The toolbar's navigation button only finishes the activity.
     */
    private fun initToolbar() {
        mTvTitle.text = ""
        mToolbar.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
    }

    /**
     * initEditText runs first and starts the server loads; moneyFormat is set after it, but it is
     * only read by click handlers and callbacks.
     */
    override fun initViews() {
        initToolbar()
        initEditText()

        // 获取原价文本的画笔
        val tvPaint: Paint? = this.mAmountPrice.getPaint()

        // 设置删除线。
        tvPaint!!.setFlags(Paint.STRIKE_THRU_TEXT_FLAG)

        // 实例化一个DecimalFormat对象，以便格式化金额。
        moneyFormat = DecimalFormat("######0.00")

        // 从Intent中获取名为"myDot"的字符串数据。
        val dotNumber = intent.getStringExtra("myDot")

        // 检查dotNumber是否为空。
        if (TextUtils.isEmpty(dotNumber)) {
            // 如果dotNumber为空，隐藏 dot 布局。
            mLlDot.setVisibility(View.GONE)
        } else {
            // 如果不为空，显示 dot 布局并设置文本显示数值
            mLlDot.setVisibility(View.VISIBLE)
            mMyDot.setText(dotNumber)
        }

        /*
         * 取激活码。
         */
        activeCode = intent.getStringExtra("activeCode")
        // 获取历史折扣文本的画笔
        val tvPaint1: Paint? = findViewById<TextView>(ViewIds.historical_discount).getPaint()
        // 设置删除线
        tvPaint1!!.setFlags(Paint.STRIKE_THRU_TEXT_FLAG)
    }

    /**
     * Dismisses a dialog that is still showing after super.onDestroy, so it does not outlive the
     * activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (dialog != null && dialog!!.isShowing()) {
            dialog!!.dismiss()
        }
    }

    /**
     * Every listed view shares this handler, which branches on the view id.
     */
    @OnClick(
        R.id.rl_alipay,
        R.id.rl_wechat,
        R.id.img_vip,
        R.id.rl_vip_member,
        R.id.tv_recharge,
        R.id.protocol_text,
        R.id.ed_money,
        R.id.ll_custom_recharge
    )
    @DebounceClick
    @SuppressLint("")
    fun onViewClicked(view: View) {
        when (view.getId()) {
            // Choosing a custom amount unchecks every preset option and makes the edit box
            // focusable again so it can take input.
            R.id.ed_money, R.id.ll_custom_recharge -> {
                // 编辑框被点击后，取消所有充值项的选中状态
                val size = selectList!!.size
                for (j in 0 until size) {
                    selectList!![j].isCheck = false

                    adapter!!.setNewData(selectList)
                    adapter!!.notifyDataSetChanged()
                }

                // 被选中的金额为默认选中的金额
                rechargeAmount = defaultAmount
                // 设置编辑框能获取焦点
                mEdMoney.isFocusable = true
                mEdMoney.isFocusableInTouchMode = true
                // 获取焦点
                mEdMoney.requestFocus()

                // 设置编辑框为选中状态
                mLlCustomRecharge.background = resources.getDrawable(
                    R.drawable.recharge_border_radius
                )
            }

            // Opens the agreement page from AppPreferences.raUrl.
            R.id.protocol_text -> WebViewActivity.start(
                this,
                AppPreferences.raUrl,
                ""
            )

            // Switching payment only changes payType and swaps the two row backgrounds; nothing is
            // charged until tv_recharge is tapped.
            R.id.rl_alipay -> {
                // 支付宝支付
                payType = 1

                // 设置被选中的背景样式
                mAlipay.background = resources.getDrawable(
                    R.drawable.recharge_border_radius
                )
                // 设置未被选中的样式
                mWechat.background = getDrawable(R.drawable.border_radius_grey)
            }

            R.id.rl_wechat -> {
                // 微信支付
                payType = 0

                // 设置被选中的背景样式
                mWechat.background = resources.getDrawable(
                    R.drawable.recharge_border_radius
                )
                // 设置未被选中的样式
                mAlipay.background = getDrawable(
                    R.drawable.border_radius_grey
                )
            }

            // Toggles the VIP card: when it is already added, a confirm dialog decides whether to
            // remove it; otherwise it is added and the price is recomputed.
            R.id.img_vip, R.id.rl_vip_member -> {
                // 当前是否选中会员卡
                if (isVip) {
                    val originalPrice: Double =
                        mAmountPrice.getText().toString().toDouble()
                    val discountPrice: Double =
                        mDiscountPrice.getText().toString().toDouble()
                    // The dialog amount is discountDiff plus the card saving scaled by 100, before
                    // centsToYuan; for example discountDiff 500 with 30.00 original and 20.00
                    // discounted gives 500 + 10.0 × 100 = 1500.0.
                    ConfirmDialog(
                        this,
                        "",
                        "${"${(discountDiff!!) + (originalPrice - discountPrice) * 100}".centsToYuan()}",
                        "",
                        "",
                        RechargeActivity.RechargeDialogListener(
                            this
                        )
                    ).show()
                } else {
                    // Returns without changing anything when the options have not loaded yet.
                    if (vipSelectList == null) {
                        return
                    }
                    val size = vipSelectList!!.size
                    for (j in 0 until size) {
                        // Marks every option as type 1 while the checked one sets the price: its
                        // VIP price plus the card price, formatted with two decimals.
                        vipSelectList!![j].itemType = 1
                        if (vipSelectList!![j].isCheck) {
                            //会员卡折扣后价格加上正常价格
                            val discountPrice: Double =
                                "${vipSelectList!![j].vipRecDiscountAmount}".centsToYuan()
                                    .toDouble() +
                                        mDiscountPrice.getText().toString()
                                            .replace("", "")
                                            .toDouble()
                            mTvMoney.setText(moneyFormat?.format(discountPrice))
                        }
                    }

                    // Resubmits selectList, whose items are the same objects as in vipSelectList,
                    // so the new item types show in the grid.
                    adapter?.setNewData(selectList)
                    adapter?.notifyDataSetChanged()

                    isVip = true
                    mImgVip.setImageResource(R.mipmap.ic_check_apply_select_blue)
                }
            }

            // Creates the order only when an amount is selected; the VIP path also needs vipId,
            // which is set only when a membership offer was loaded.
            R.id.tv_recharge -> {
                if (rechargeAmount.isNullOrEmpty()) {
                    return
                }
                // 充值码
                val discountCode =
                    if (!TextUtils.isEmpty(activeCode)) activeCode else ""

                if (isVip) {
                    //会员充值
                    if (vipId.isNullOrEmpty()) {
                        return
                    }
                    // payType 0 sends "WECHAT" and any other value sends "ALIPAY"; the fourth
                    // argument carries vipId only on the VIP path.
                    presenter.createPayOrder(
                        rechargeAmount!!,
                        "",
                        if ((payType == 0)) "WECHAT" else "ALIPAY",
                        vipId!!,
                        discountCode
                    )
                } else {
                    //普通充值
                    presenter.createPayOrder(
                        rechargeAmount!!,
                        "",
                        if ((payType == 0)) "WECHAT" else "ALIPAY",
                        "",
                        discountCode
                    )
                }
            }
        }
    }

    /**
     * 注入组件
     *
     */
    override fun injectComponent(component: ActivityComponent) {
        // Hands this activity to the dependency component for injection.
        component.inject(this)
    }

    /**
     * 返回绑定生命周期的Transformer
     *
     */
    override fun getLifecycleProvider(): LifecycleTransformer<*> {
        // Ties subscriptions to this activity's lifecycle through RxLifecycle.
        return this.bindToLifecycle<Any>()
    }

    /**
     * 获取布局id
     *
     * @return 返回layoutId
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_recharge
    }

    /**
     * Loads the preset options, checks a default, sets the starting price and fills the grid, then
     * shows the first membership offer when it applies.
     */
    override fun onRechargeInfoLoaded(entity: RechargeInfoResponse) {
        val options = entity.data.rechargeSelectList

        if (options!!.isNotEmpty()) {
            // For example, three options make the second one (index 1) the default; a single
            // option keeps index 0.
            if ((options.size > 1)) {
                defaultSelectIndex = 1 //默认选中第二项
            }

            // 设置默认选中项
            discountDiff =
                options[defaultSelectIndex].discountAmount - options[defaultSelectIndex]
                    .vipRecDiscountAmount

            // 存储一个列表以便后面判断操作
            vipSelectList = options
            // The default is checked on the shared object, so it shows as selected in the grid
            // only if its discountAmount is nonzero and it is added below.
            options[defaultSelectIndex].isCheck = true
            rechargeAmount = "${options[defaultSelectIndex].id}"

            if (AppPreferences.isVipActive()) {
                mTvMoney.text =
                    "${options[defaultSelectIndex].vipRecDiscountAmount}".centsToYuan()
                        .toString()
            } else {
                mTvMoney.text =
                    "${options[defaultSelectIndex].discountAmount}".centsToYuan().toString()
            }

            val size = options.size
            // Only options with a nonzero discountAmount reach the grid; type 1 is set when the
            // vip preference is empty and VIP is active, and a differing amount and discountAmount
            // sets type 2, which overrides it.
            for (i in 0 until size) {
                // 判断充值选项是否有折扣
                if (options[i].discountAmount != 0) {
                    //非vip
                    if (AppPreferences.vip == "") {
                        if (AppPreferences.isVipActive()) {
                            options[i].itemType = 1
                        }
                    }

                    // 判断充值金额与折扣金额是否相等
                    if (options[i].amount != options[i].discountAmount) {
                        // 设置类型为2 即刮去原价显示页面
                        options[i].itemType = 2
                    }

                    selectList!!.add(options[i])
                }
            }

            adapter!!.setNewData(selectList)
            adapter!!.notifyDataSetChanged()
        }

        val vipInfo = entity.data.rechargeVipSelectList

        //会员信息展示
        if (vipInfo!!.isNotEmpty() && AppPreferences.vip == "") {
            vipId = "${vipInfo[0].id}"
            mVipMember.setVisibility(View.VISIBLE)
            mAmountPrice.setText("${vipInfo[0].amount}".centsToYuan().toString())
            mDiscountPrice.setText(
                "${vipInfo[0].discountAmount}".centsToYuan().toString()
            )
            mUpTag.setText(vipInfo[0].upTag)
            mDownTag.setText(vipInfo[0].downTag)
        }
    }

    /**
     * 支付订单被加载
     *
     * @param entity 实体类
     */
    override fun onPayOrderLoaded(entity: PayOrderResult) {
        // Picks the SDK from payType as it is when the order returns, so switching rows while the
        // request is pending changes which SDK is used.
        if (payType == 0) {
            //微信支付
            val iwxapi: IWXAPI =
                WXAPIFactory.createWXAPI(this, "")
            try {
                // Copies the server's JSON fields into a PayReq; a missing key throws
                // JSONException, which is only printed, and no request is sent.
                val jsonObject = JSONObject(entity.data.wechatRequest)
                val request: PayReq = PayReq()
                request.appId = jsonObject.getString("appid")
                request.partnerId = jsonObject.getString("partnerid")
                request.prepayId = jsonObject.getString("prepayid")
                request.nonceStr = jsonObject.getString("noncestr")
                request.timeStamp = jsonObject.getString("timestamp")
                request.packageValue = jsonObject.getString("package")
                request.sign = jsonObject.getString("sign")
                request.extData = "WECHAT_RECHARGE_FLAG"
                iwxapi.sendReq(request)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        } else if (payType == 1) {
            //支付宝支付
            // 开启后台线程，调用客户端支付，返回支付结果。
            Observable.create<Any>(object : ObservableOnSubscribe<Any> {
                override fun subscribe(emitter: ObservableEmitter<Any>) {
                    val alipayRequest = entity.data.alipayRequest

                    val runnable = Runnable {
                        // payV2 blocks until Alipay returns, which is why it runs on its own
                        // thread and not on the main thread.
                        val alipayClient: PayTask = PayTask(this@RechargeActivity)
                        val result: MutableMap<String?, String?> =
                            alipayClient.payV2(alipayRequest, true)
                        val msg = Message()
                        msg.what = this@RechargeActivity.alipayMessageWhat
                        msg.obj = result
                        // The result goes through mHandler so the success or failure screen is
                        // opened on the main thread.
                        mHandler.sendMessage(msg)
                    }

                    val alipayThread: Thread = Thread(runnable)
                    alipayThread.start()
                }
            })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ }, { e -> e.printStackTrace() })
        }
    }

    /**
     * A positive rechargeDiscount shows the new rate with the original struck through; null or
     * zero or less shows only the original rate in the normal view.
     */
    override fun onDiscountLoaded(entity: RechargeDiscountResponse) {
        if (entity.data.rechargeDiscount != null && entity.data.rechargeDiscount!! > 0) {
            findViewById<TextView>(ViewIds.tv_new_discount).setText(
                entity.data.rechargeDiscount.toString()
            )
            findViewById<TextView>(ViewIds.historical_discount)
                .setText(entity.data.originalRechargeDiscount.toString())
            findViewById<TextView>(ViewIds.tv_normal_discount).setVisibility(View.GONE)
            findViewById<TextView>(ViewIds.tv_new_discount).setVisibility(View.VISIBLE)
            findViewById<TextView>(ViewIds.historical_discount).setVisibility(View.VISIBLE)
        } else {
            findViewById<TextView>(ViewIds.tv_normal_discount)
                .setText(entity.data.originalRechargeDiscount.toString())
            findViewById<TextView>(ViewIds.tv_normal_discount).setVisibility(View.VISIBLE)
            findViewById<TextView>(ViewIds.tv_new_discount).setVisibility(View.GONE)
            findViewById<TextView>(ViewIds.historical_discount).setVisibility(View.GONE)
        }
    }

    /**
     * The device list answer is not used on this screen.
     */
    override fun onGenericLoaded(entity: DeviceListResponse) {}

    /**
     * Only the NEGATIVE button removes the VIP card, restoring each option's type and the checked
     * option's plain discount price; other buttons keep the card.
     */
    private class RechargeDialogListener(private val activity: RechargeActivity) :
        DialogButtonListener {
        override fun onButtonClick(button: DialogButton) {
            if (button == DialogButton.NEGATIVE) {
                activity.isVip = false
                activity.mImgVip.setImageResource(R.mipmap.ic_check_apply_unselect)

                if (activity.vipSelectList == null) {
                    return
                }

                val size = activity.vipSelectList!!.size
                for (i in 0 until size) {
                    // 判断充值金额与折扣金额是否相等
                    if (activity.vipSelectList!![i].amount !=
                        activity.vipSelectList!![i].discountAmount
                    ) {
                        // 设置类型为2 即刮去原价显示页面
                        activity.vipSelectList!![i].itemType = 2
                    } else {
                        // Type 0 marks options whose amount equals their discountAmount, and type
                        // 2 marks the rest.
                        activity.vipSelectList!![i].itemType = 0
                    }
                    if (activity.vipSelectList!![i].isCheck) {
                        activity.mTvMoney.setText(
                            "${activity.vipSelectList!![i].discountAmount}".centsToYuan()
                                .toString()
                        )
                    }
                }

                activity.adapter?.setNewData(activity.selectList)
                activity.adapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Closes dialog when it is showing and does nothing otherwise.
     */
    private class ShowRuleListener(private val activity: RechargeActivity) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            // 关闭正在显示的对话框
            if (activity.dialog != null && activity.dialog!!.isShowing()) {
                activity.dialog!!.dismiss()
            }
        }
    }

    companion object {
        fun start(context: Context, myDot: String?) {
            val intent = Intent(context, RechargeActivity::class.java)
            intent.putExtra("myDot", myDot)
            // FLAG_ACTIVITY_NEW_TASK lets this be started from a non-activity Context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
