/*
 * Shows the details of one recharge order, filled from a sticky EventBus event rather than from
 * Intent extras. initViews sets the title and back arrow and registers with EventBus, and a
 * RechargeRecord posted sticky is delivered on the main thread to onRechargeDetails. That handler
 * writes the record into the bound TextViews and then clears any sticky OrderListResponse and its
 * data. onDestroy unregisters, and the overrides at the end supply the layout, injection and
 * lifecycle hooks to BaseCompatActivity.
 */
package com.belvonix.cloudpc.view.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.belvonix.cloudpc.R;
import com.belvonix.cloudpc.entity.OrderListResponse;
import com.belvonix.cloudpc.entity.RechargeRecordListResponse;
import com.belvonix.cloudpc.utils.AppPreferences;
import com.belvonix.cloudpc.utils.MoneyFormatter;
import com.belvonix.cloudpc.utils.PhoneFormatter;
import com.belvonix.cloudpc.view.base.BaseCompatActivity;
import com.trello.rxlifecycle3.LifecycleTransformer;

import app.ui.support.ActivityComponent;
import app.ui.support.KeyMapPageView;
import app.ui.support.RechargeDetailsPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 充值订单详情
 */
public class RechargeDetailsActivity extends BaseCompatActivity<RechargeDetailsPresenter> implements KeyMapPageView {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_title_money)
    TextView mTvTitleMoney;
    @BindView(R.id.tv_type)
    TextView mTvType;
    @BindView(R.id.tv_top_up_status)
    TextView mTvTopUpStatus;
    @BindView(R.id.tv_account)
    TextView mTvAccount;
    @BindView(R.id.tv_money)
    TextView mTvMoney;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_game)
    TextView mTvGame;
    @BindView(R.id.tv_order_num)
    TextView mTvOrderNum;
    @BindView(R.id.tv_order_serial)
    TextView mTvOrderSerial;
    @BindView(R.id.tv_order_create)
    TextView mTvOrderCreate;


    /**
     * No extras are sent, so the screen shows a record only if one is posted as a sticky event,
     * before or after this call.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, RechargeDetailsActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void initViews() {
        mTvTitle.setText("订单详情");
        mToolbar.setNavigationOnClickListener(view -> {
            finish();
        });
        // Registering delivers any sticky RechargeRecord already posted straight to
        // onRechargeDetails, so the bound TextViews must be set before this point; the
        // isRegistered guard avoids the exception EventBus throws on a second register.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops later RechargeRecord posts from reaching the views of a destroyed
        // activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * sticky = true lets a record posted before this screen registered still reach it, and MAIN
     * keeps the TextView writes on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onRechargeDetails(RechargeRecordListResponse.RechargeRecord mData) {
        // Any channel other than the exact string "WECHAT", null included, shows the Alipay label.
        if ("WECHAT".equals(mData.getRechargeChannel())) {
            mTvType.setText("微信充值");
        } else {
            mTvType.setText("支付宝充值");
        }
        // The account line comes from the stored phone number, not from the record.
        mTvAccount.setText("充值账号：" + PhoneFormatter.formatPhone(AppPreferences.instance.getPhone()));
        // The amount beside ¥ is the discount amount, turned into a string before
        // MoneyFormatter.centsToYuan, while the heading below uses getAmount().
        mTvMoney.setText("¥" + MoneyFormatter.centsToYuan(mData.getDiscountAmount() + ""));
        mTvGame.setText(mData.getDot() + mData.getGiveNetDot() + "网点");
        mTvOrderNum.setText(mData.getOrderNo());
        mTvOrderSerial.setText(mData.getReferenceId());
        mTvOrderCreate.setText(mData.getCreateTime());
        mTvTitleMoney.setText("网点充值" + MoneyFormatter.centsToYuan(mData.getAmount() + "") + "元");
        // removeStickyEvent returns the removed event or null, so the data removal below runs only
        // when an OrderListResponse was held sticky.
        OrderListResponse orderListResponse = EventBus.getDefault().removeStickyEvent(OrderListResponse.class);
        if (orderListResponse != null) {
            // Removes the data object only if it is still the sticky event held for its class.
            EventBus.getDefault().removeStickyEvent(orderListResponse.getData());
        }
    }

    @Override
    protected void injectComponent(ActivityComponent appComponent) {
        appComponent.inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recharge_details;
    }

    @Override
    public LifecycleTransformer getLifecycleProvider() {
        // The RxLifecycle transformer ends the streams it is applied to at the matching lifecycle
        // event of this activity.
        return bindToLifecycle();
    }

}
