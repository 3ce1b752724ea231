/*
 * A bottom popup lets the user pick a membership option from a three-column grid, optionally apply
 * the first promotion attached to that option, choose one of two payment channels, and return the
 * choice through PayListener. The card click handler, the coupon checkbox listener and the submit
 * button all share mPosition, mSelectedId, mActiveId and mPayType, so each one reads what the
 * others last wrote. onCreate binds the views before anything else and selects the last option by
 * default. Submitting reports the three values and closes the popup, and dismissing clears the
 * selection flags on the option objects.
 */
package com.belvonix.cloudpc.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Paint
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lxj.xpopup.core.BottomPopupView
import com.belvonix.cloudpc.R
import com.belvonix.cloudpc.entity.VipListResponse.VipOption
import com.belvonix.cloudpc.utils.AppPreferences
import com.belvonix.cloudpc.utils.MoneyFormatter
import com.belvonix.cloudpc.view.activity.mine.adapter.MemberCardAdapter
import com.belvonix.cloudpc.view.base.WebViewActivity
import app.ui.support.DebounceClick
import app.ui.support.GridSpacingItemDecoration

/**
 * The options list is stored as given, not copied, so setSelect calls change the caller's
 * VipOption objects too.
 */
class VipPayPopupWindow(context: Context, data:List<VipOption>?, var listener: PayListener)
    : BottomPopupView(context) {

    @BindView(R.id.rv_card_list)
    lateinit var mRvCardList:RecyclerView
    @BindView(R.id.tv_money)
    lateinit var mTvMoney:TextView
    @BindView(R.id.tv_old_money)
    lateinit var mTvOldMoney:TextView
    @BindView(R.id.cb_coupon)
    lateinit var mCbCoupon:CheckBox
    @BindView(R.id.ll_coupon)
    lateinit var mLlCoupon:LinearLayout
    @BindView(R.id.tv_coupon_tag)
    lateinit var mTvCouponTag:TextView
    @BindView(R.id.rl_wechat)
    lateinit var mWechat:RelativeLayout
    @BindView(R.id.rl_alipay)
    lateinit var mAlipay:RelativeLayout

    private lateinit var mCardAdapter: MemberCardAdapter

    var mData: List<VipOption>? = null

    //1支付宝 0微信
    private var mPayType = 0
    /**
     * Index into mData of the highlighted card; the checkbox listener reads it to know which
     * option's promotion to apply.
     */
    private var mPosition = 0
    /**
     * Id of the chosen option, sent on submit; it stays 0 if the list is empty.
     */
    private var mSelectedId = 0
    /**
     * Promotion id as a string, or empty when no promotion is applied.
     */
    private var mActiveId = ""

    init {
        mData = data
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate() {
        super.onCreate()
        // Binding has to happen first, because reading any lateinit @BindView field before it
        // throws UninitializedPropertyAccessException.
        ButterKnife.bind(this)
        val flag = mTvOldMoney.paint
        // Draws the original price with a line through it, beside the discounted price.
        flag.flags = Paint.STRIKE_THRU_TEXT_FLAG

        mCardAdapter = MemberCardAdapter(mData)

        mRvCardList.layoutManager = GridLayoutManager(context, 3)
        // The spacing is 15dp, converted to pixels for the decoration.
        mRvCardList.addItemDecoration(GridSpacingItemDecoration(3, com.blankj.utilcode.util.SizeUtils.dp2px(15f), true))
        mRvCardList.adapter = mCardAdapter
        mCardAdapter.notifyDataSetChanged()

        // 设置默认选中最后一张卡
        val list = mData!!
        // With an empty list nothing is selected, the price labels keep their layout text and
        // mSelectedId stays 0.
        if (list.isNotEmpty()) {
            // With four options, for example, index 3 is selected and its prices are shown.
            list[list.size - 1].setSelect(true)
            mSelectedId = list[list.size - 1].id
            mPosition = list.size - 1
            mTvMoney.text =
                    MoneyFormatter.formatCentsWithSeparators(list[list.size - 1].getDiscountAmount())
            mTvOldMoney.text= "¥" + MoneyFormatter.formatCentsWithSeparators(
                list[list.size - 1].getAmount(),
            )
        }

        mCardAdapter.setOnItemClickListener(
            object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>,view: View,
                    position: Int) {
                    mPosition = position
                    // Clearing every flag before setting one keeps exactly one card marked.
                    for (m in mData!!) {
                        m.setSelect(false)
                    }
                    mData!![position].setSelect(true)
                    mCardAdapter.setNewData(mData)
                    mCardAdapter.notifyDataSetChanged()
                    mSelectedId = mData!![position].id
                    // Amounts are in cents, passed as strings to centsToYuan for display.
                    mTvMoney.text = MoneyFormatter.centsToYuan(mData!![position].getDiscountAmount()
                            .toString())
                    mTvOldMoney.text  = "¥" + MoneyFormatter.centsToYuan(mData!![position].getAmount()
                            .toString())
                    // When the discounted and original amounts are equal, the struck-through price
                    // is hidden.
                    if (mData!![position].getDiscountAmount() == mData!![position].getAmount()) {
                        mTvOldMoney.visibility =View.GONE
                    } else {
                        mTvOldMoney.visibility =View.VISIBLE
                    }
                    // The coupon row appears only for options that carry promotions, and only the
                    // first promotion is ever used.
                    if (mData!![position].getActiveList() != null
                            && mData!![position].getActiveList().size > 0
                    ) {
                        // If the checkbox was left checked from an earlier card, the promotion
                        // amount is added to both prices; for example, 1990 + 500 is shown as the
                        // formatted 2490 cents.
                        if (mCbCoupon.isChecked()) {
                            mTvMoney.text = (MoneyFormatter.
                            formatCentsWithSeparators(mData!![mPosition].activeList[0]
                                .getActiveAmount() + mData!![mPosition].getDiscountAmount()))
                            mTvOldMoney.text = "¥" + MoneyFormatter.formatCentsWithSeparators(
                                    mData!![mPosition].activeList[0].getActiveAmount()
                                            + mData!![mPosition].getAmount(),
                            )
                        }
                        if (mCbCoupon.isChecked) mActiveId = java.lang.String.valueOf(
                            mData!![mPosition].activeList[0].getId()
                        )
                        mTvCouponTag.text = mData!![position].activeList[0].getActiveDesc()
                        mLlCoupon.visibility = View.VISIBLE
                    } else {
                        mTvMoney.text = MoneyFormatter.centsToYuan(
                            mData!![mPosition].getDiscountAmount().toString()
                        )
                        mTvOldMoney.text ="¥"+ MoneyFormatter.centsToYuan(
                            mData!![mPosition].getAmount().toString(),
                        )
                        // Without promotions the id is cleared so submit sends an empty string,
                        // and INVISIBLE keeps the row's space in the layout.
                        mActiveId = ""
                        mLlCoupon.visibility = View.INVISIBLE
                    }
                }
            },
        )

        // Checking applies the current card's first promotion by adding its active amount to both
        // prices and storing its id, and unchecking restores the plain prices and clears the id.
        mCbCoupon.setOnCheckedChangeListener { _, b ->
            if (b) {
                val list = mData!![mPosition]
                mActiveId = java.lang.String.valueOf(list.activeList[0].getId())
                mTvMoney.text = MoneyFormatter.centsToYuan((
                        list.activeList[0]
                        .getActiveAmount() + mData!![mPosition].getDiscountAmount()).toString(),
                )
                mTvOldMoney.text = "¥"+MoneyFormatter.centsToYuan((
                        list.activeList[0]
                        .getActiveAmount() + mData!![mPosition].getAmount()).toString(),
                )
            } else {
                mActiveId = ""
                mTvMoney.text = MoneyFormatter.centsToYuan(
                    mData!![mPosition].getDiscountAmount().toString(),
                )
                mTvOldMoney.text = "¥" + MoneyFormatter.centsToYuan(
                    mData!![mPosition].getAmount().toString(),
                )
            }
        }
    }

    /**
     * Because the objects are shared, the flags are reset so the next popup built from the same
     * list starts unselected.
     */
    override fun onDismiss() {
        for (m in mData!!) {
            m.setSelect(false)
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.vip_pay_popupwindow
    }

    @OnClick(R.id.iv_close, R.id.rl_wechat, R.id.rl_alipay, R.id.tv_submit, R.id.tv_agreement)
    @DebounceClick
    fun onViewClicked(view: View) {
        when (view.id) {
            R.id.iv_close -> dismiss()
            R.id.rl_wechat -> {
                // The chosen channel gets the yellow card background and the other gets the grey
                // border.
                mPayType = 0
                mWechat.background = resources.getDrawable(R.drawable.member_select_card_yellow)
                mAlipay.background = resources.getDrawable(R.drawable.border_radius_grey)
            }

            R.id.rl_alipay -> {
                mPayType = 1
                mAlipay.background = resources.getDrawable(R.drawable.member_select_card_yellow)
                mWechat.background = resources.getDrawable(R.drawable.border_radius_grey)
            }

            R.id.tv_agreement ->
                WebViewActivity.start(
                    context,
                    AppPreferences.vaUrl,
                    "会员协议",
                )

            // mPayType is 0 unless the user tapped the second channel, and the popup closes right
            // after reporting.
            R.id.tv_submit -> {
                listener.onPayResult(mSelectedId, mActiveId, mPayType)
                dismiss()
            }
        }
    }

    /**
     * Implemented by the caller, which receives the option id, the promotion id (possibly empty)
     * and the pay type code.
     */
    interface PayListener {
        fun onPayResult(selectedId: Int?, activeId: String?, payType: Int?)
    }
}
