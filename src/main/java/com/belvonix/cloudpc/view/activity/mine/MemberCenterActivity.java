package com.belvonix.cloudpc.view.activity.mine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvonix.cloudpc.R;
import com.belvonix.cloudpc.entity.CreateOrderResponse;
import com.belvonix.cloudpc.entity.MemberCenterEvent;
import com.belvonix.cloudpc.entity.PayOrderResponse;
import com.belvonix.cloudpc.entity.PayResult;
import com.belvonix.cloudpc.entity.Region;
import com.belvonix.cloudpc.entity.VipListResponse;
import com.belvonix.cloudpc.utils.AppPreferences;
import com.belvonix.cloudpc.utils.CustomDialogUtils;
import com.belvonix.cloudpc.utils.DateUtils;
import com.belvonix.cloudpc.utils.MoneyFormatter;
import com.belvonix.cloudpc.utils.PhoneFormatter;
import com.belvonix.cloudpc.utils.ThreadToast;
import com.belvonix.cloudpc.view.activity.mine.adapter.MemberCardAdapter;
import com.belvonix.cloudpc.view.base.BaseCompatActivity;
import com.belvonix.cloudpc.view.base.WebViewActivity;
import com.belvonix.cloudpc.widget.GridEdgeSpacingDecoration;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.ui.support.ActivityComponent;
import app.ui.support.DebounceClick;
import app.ui.support.MemberCenterPresenter2;
import app.ui.support.MemberCenterView2;
import app.ui.support.SchedulerUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MemberCenterActivity extends BaseCompatActivity<MemberCenterPresenter2> implements MemberCenterView2 {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_money)
    TextView mTvMoney;
    @BindView(R.id.tv_old_money)
    TextView mTvOldMoney;
    @BindView(R.id.rv_card_list)
    RecyclerView mRvCardList;
    @BindView(R.id.img_check)
    ImageView mImgCheck;
    @BindView(R.id.protocol_text)
    TextView protocolText;
    @BindView(R.id.img_wechat)
    ImageView mImgWechat;
    @BindView(R.id.img_ali)
    ImageView mImgAli;
    @BindView(R.id.tv_confirm)
    TextView mTvConfirm;
    @BindView(R.id.rl_address)
    RelativeLayout mRlAddress;
    @BindView(R.id.fl_select_address)
    RelativeLayout mFlSelectAddress;
    @BindView(R.id.ed_name)
    EditText mEdName;
    @BindView(R.id.ed_phone)
    EditText mEdPhone;
    @BindView(R.id.tv_address_select)
    TextView mTvAddressSelect;
    @BindView(R.id.ed_detailed_address)
    EditText mEdDetailedAddress;
    @BindView(R.id.tv_submit_address)
    TextView mTvSubmitAddress;
    @BindView(R.id.tv_coupon_tag)
    TextView mTvCouponTag;
    @BindView(R.id.cb_coupon)
    CheckBox mCbCoupon;
    @BindView(R.id.ll_coupon)
    LinearLayout mLlCoupon;
    @BindView(R.id.user_phone)
    TextView userPhone;

    private List<VipListResponse.VipOption> cardList;
    private MemberCardAdapter cardAdapter;
    //是否同意协议
    private boolean agreedProtocol;
    private int selectedCardId;
    //优惠活动ID
    private String couponId;
    //1支付宝 0微信
    private int payType;
    private CustomDialogUtils failedDialog;
    private CustomDialogUtils successDialog;
    //当前选中的会员卡位置
    private int selectedIndex;

    //选择地址
    private OptionsPickerView addressPicker;
    private List<List<List<String>>> districtNames;
    private List<List<String>> cityNames;
    private List<String> provinceNames;
    private String selectedProvince;
    private String selectedCity;
    private String selectedDistrict;

    //解析支付宝支付回调
    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    int result;
                    switch (payResult.getResultStatus()) {
                        case "9000":
                            result = 0;
                            break;
                        case "8000":
                            result = 3;
                            break;
                        case "4000":
                            result = 1;
                            break;
                        case "6001":
                            result = 2;
                            break;
                        default:
                            result = -1;
                            break;
                    }
                    if (result != 0) {
                        showFailedDialog();
                    } else {
                        //成功
                        //查询购买结果
                        presenter.queryPayResult();
                        // 会员弹框
                        showSuccessDialog();
                    }
                }
            }
        }

        ;
    };

    @Override
    protected void initViews() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mToolbar.setNavigationOnClickListener(v -> finish());
        //请求会员信息
        presenter.loadVipCards();
        cardList = new ArrayList<>();
        cardAdapter = new MemberCardAdapter(cardList);
        mRvCardList.setLayoutManager(new GridLayoutManager(this, 3));
        mRvCardList.addItemDecoration(new GridEdgeSpacingDecoration(DateUtils.dpToPx(this, 15.0F)));
        mRvCardList.setAdapter(cardAdapter);
        cardAdapter.notifyDataSetChanged();
        cardAdapter.setOnItemClickListener((adapter, view, position) -> {
            selectedIndex = position;
            for (VipListResponse.VipOption card : cardList) {
                card.setSelect(false);
            }
            cardList.get(position).setSelect(true);
            cardAdapter.setNewData(cardList);
            cardAdapter.notifyDataSetChanged();
            selectedCardId = cardList.get(position).getId();
            mTvOldMoney.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            mTvMoney.setText(MoneyFormatter.centsToYuan(cardList.get(position).getDiscountAmount() + ""));
            mTvOldMoney.setText(MoneyFormatter.centsToYuan(cardList.get(position).getAmount() + "") + "");

            if (cardList.get(position).getDiscountAmount() == cardList.get(position).getAmount()) {
                mTvOldMoney.setVisibility(View.GONE);
            } else {
                mTvOldMoney.setVisibility(View.VISIBLE);
            }

            if (cardList.get(position).getActiveList() != null && cardList.get(position).getActiveList().size() > 0) {
                if (mCbCoupon.isChecked()) {
                    mTvMoney.setText(MoneyFormatter.centsToYuan(cardList.get(selectedIndex).getActiveList().get(0).getActiveAmount() + cardList.get(selectedIndex).getDiscountAmount() + ""));
                    mTvOldMoney.setText(MoneyFormatter.centsToYuan(cardList.get(selectedIndex).getActiveList().get(0).getActiveAmount() + cardList.get(selectedIndex).getAmount() + ""));
                }
                couponId = cardList.get(position).getActiveList().get(0).getId() + "";
                mTvCouponTag.setText(cardList.get(position).getActiveList().get(0).getActiveDesc());
                mLlCoupon.setVisibility(View.VISIBLE);
            } else {
                mTvMoney.setText(MoneyFormatter.centsToYuan(cardList.get(selectedIndex).getDiscountAmount() + ""));
                mTvOldMoney.setText(MoneyFormatter.centsToYuan(cardList.get(selectedIndex).getAmount() + ""));
                couponId = "";
                mLlCoupon.setVisibility(View.GONE);
            }

        });

        mCbCoupon.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                mTvMoney.setText(MoneyFormatter.centsToYuan(cardList.get(selectedIndex).getActiveList().get(0).getActiveAmount() + cardList.get(selectedIndex).getDiscountAmount() + ""));
                mTvOldMoney.setText(MoneyFormatter.centsToYuan(cardList.get(selectedIndex).getActiveList().get(0).getActiveAmount() + cardList.get(selectedIndex).getAmount() + ""));
            } else {
                mTvMoney.setText(MoneyFormatter.centsToYuan(cardList.get(selectedIndex).getDiscountAmount() + ""));
                mTvOldMoney.setText(MoneyFormatter.centsToYuan(cardList.get(selectedIndex).getAmount() + ""));
            }
        });
    }

    private void initAddressPicker() {
        if (addressPicker == null) {
            OptionsPickerBuilder builder = new OptionsPickerBuilder(this, (options1, options2, options3, v) -> {
                //返回的分别是三个级别的选中位置
                selectedProvince = provinceNames.get(options1);
                selectedCity = cityNames.get(options1).get(options2);
                selectedDistrict = districtNames.get(options1).get(options2).get(options3);
                mTvAddressSelect.setTextColor(getResources().getColor(R.color.black30));
                mTvAddressSelect.setText(selectedProvince + " " + selectedCity + " " + selectedDistrict);
            });
            addressPicker = builder.setTitleText("").setSubmitText("").setSubmitColor(Color.parseColor("")).setCancelColor(Color.parseColor("")).setBgColor(Color.parseColor("")).setTextColor(Color.BLACK).setTextSize(20).setCyclic(true).build();
            //从assets读取省市区信息
            StringBuilder sb = new StringBuilder();
            try {
                AssetManager am = getAssets();
                BufferedReader br = new BufferedReader(new InputStreamReader(am.open("city_code.json")));
                String next = "";
                while (null != (next = br.readLine())) {
                    sb.append(next);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            String json = sb.toString();
            Gson gson = new Gson();
            Type listType = new TypeToken<List<Region>>() {
            }.getType();
            List<Region> regons = gson.fromJson(json, listType);
            //解析数据
            provinceNames = new ArrayList<>();
            cityNames = new ArrayList<>();
            districtNames = new ArrayList<>();
            for (int i = 0; i < regons.size(); i++) {
                //遍历每一个省
                List<String> ctys = new ArrayList<>();
                List<List<String>> districtNames1 = new ArrayList<>();
                if (regons.get(i).getCity() != null) {
                    for (int a = 0; a < regons.get(i).getCity().size(); a++) {
                        //遍历每一个市
                        List<String> aera = new ArrayList<>();
                        if (regons.get(i).getCity().get(a).getArea() != null) {
                            for (int b = 0; b < regons.get(i).getCity().get(a).getArea().size(); b++) {
                                //市下面的区域
                                aera.add(regons.get(i).getCity().get(a).getArea().get(b).getName().toString());
                            }
                        }
                        districtNames1.add(aera);
                        ctys.add(regons.get(i).getCity().get(a).getName().toString());
                    }
                }
                districtNames.add(districtNames1);
                provinceNames.add(regons.get(i).getName().toString());
                cityNames.add(ctys);
            }
            addressPicker.setPicker(provinceNames, cityNames, districtNames);
        }
    }

    private void showFailedDialog() {
        if (failedDialog == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_member_failed, null);
            CustomDialogUtils.Builder dialog = new CustomDialogUtils.Builder(this);
            TextView tvRepay = contentView.findViewById(R.id.tv_repay);
            tvRepay.setOnClickListener(v -> {
                if (failedDialog != null && failedDialog.isShowing()) {
                    failedDialog.dismiss();
                }
            });
            dialog.setCancelable(false);
            dialog.setContentView(contentView);
            dialog.setTheme(R.style.dialog);
            failedDialog = dialog.build();
        }
        failedDialog.show();
    }

    private void showSuccessDialog() {

        AppPreferences.instance.setBannerUrl("");
        AppPreferences.instance.setLinkUrl("");

        if (successDialog == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_member_success, null);
            CustomDialogUtils.Builder dialog = new CustomDialogUtils.Builder(this);
            TextView tvRecharge = contentView.findViewById(R.id.tv_recharge);
            ImageView imgClose = contentView.findViewById(R.id.img_close);
            tvRecharge.setOnClickListener(v -> {
                RechargeActivity.Companion.start(this, "");
                if (successDialog != null && successDialog.isShowing()) {
                    successDialog.dismiss();
                }
                finish();
            });
            imgClose.setOnClickListener(v -> {
                if (successDialog != null && successDialog.isShowing()) {
                    successDialog.dismiss();
                }
            });
            dialog.setCancelable(false);
            dialog.setContentView(contentView);
            dialog.setTheme(R.style.dialog);
            successDialog = dialog.build();
        }
        successDialog.show();
    }

    private void hideKeyboard(View v) {
        Context mContext = v.getContext();
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //隐藏键盘
        }
    }

    @Override
    public void onAddressSaved() {
        presenter.loadAddressConfig();
        ThreadToast.showLongToast("");
        mFlSelectAddress.setVisibility(View.GONE);
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void memberCenterEvent(MemberCenterEvent memberCenterEvent) {
        if (memberCenterEvent.isSuccess()) {
            presenter.queryPayResult();
            showSuccessDialog();
        } else {
            showFailedDialog();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (successDialog != null && successDialog.isShowing()) {
            successDialog.dismiss();
        }
        if (failedDialog != null && failedDialog.isShowing()) {
            failedDialog.dismiss();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_member_center;
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.loadAddressConfig();
        initAddressPicker();
        String phone = AppPreferences.instance.getPhone();
        if (phone != null && !TextUtils.isEmpty(phone)) {
            userPhone.setText(PhoneFormatter.formatPhone(phone));
        }
    }

    @DebounceClick
    @OnClick({R.id.tv_address_select, R.id.tv_submit_address, R.id.img_close, R.id.tv_confirm, R.id.ll_ali, R.id.ll_wechat, R.id.img_check, R.id.tv_submit, R.id.protocol_text})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_address_select:
                hideKeyboard(view);
                addressPicker.show();
                break;
            case R.id.tv_submit_address:
                mFlSelectAddress.setVisibility(View.VISIBLE);
                break;
            case R.id.img_close:
                hideKeyboard(view);
                mFlSelectAddress.setVisibility(View.GONE);
                break;
            case R.id.tv_confirm:
                if (TextUtils.isEmpty(mEdName.getText().toString())) {
                    ThreadToast.showLongToast("\u8bf7\u586b\u5199\u6536\u4ef6\u4eba");
                    return;
                }
                if (TextUtils.isEmpty(mEdPhone.getText().toString())) {
                    ThreadToast.showLongToast("\u8bf7\u586b\u5199\u8054\u7cfb\u624b\u673a");
                    return;
                }
                if ("\u8bf7\u9009\u62e9\u6536\u8d27\u5730\u5740".equals(mTvAddressSelect.getText().toString())) {
                    ThreadToast.showLongToast("\u8bf7\u9009\u62e9\u6536\u8d27\u5730\u5740");
                    return;
                }
                if (TextUtils.isEmpty(mEdDetailedAddress.getText().toString())) {
                    ThreadToast.showLongToast("\u8bf7\u586b\u5199\u8be6\u7ec6\u5730\u5740");
                    return;
                }
                presenter.submitAddress(mEdName.getText().toString().trim(), mEdPhone.getText().toString().trim(), selectedProvince, selectedCity, selectedDistrict, mEdDetailedAddress.getText().toString().trim());
                break;
            case R.id.img_check:
                if (agreedProtocol) {
                    agreedProtocol = false;
                    mImgCheck.setImageResource(R.mipmap.ic_check_address_unselect);
                    mTvConfirm.setBackgroundResource(R.drawable.btn_radius_greydc_bg);
                    mTvConfirm.setEnabled(false);
                } else {
                    agreedProtocol = true;
                    mImgCheck.setImageResource(R.mipmap.ic_address_select);
                    mTvConfirm.setBackgroundResource(R.drawable.btn_address_radius_yellow_bg);
                    mTvConfirm.setEnabled(true);
                }
                break;
            case R.id.ll_ali:
                payType = 1;
                mImgWechat.setImageResource(R.mipmap.ic_check_apply_unselect);
                mImgAli.setImageResource(R.mipmap.ic_check_apply_select);
                break;
            case R.id.ll_wechat:
                payType = 0;
                mImgWechat.setImageResource(R.mipmap.ic_check_apply_select);
                mImgAli.setImageResource(R.mipmap.ic_check_apply_unselect);
                break;
            case R.id.tv_submit:
                if (!mCbCoupon.isChecked() || mLlCoupon.getVisibility() == View.GONE) {
                    couponId = "";
                }
                presenter.createOrder(selectedCardId + "", couponId, payType == 0 ? "WECHAT" : "ALIPAY");
                break;
            case R.id.protocol_text:
                WebViewActivity.Companion.start(this, AppPreferences.instance.getVaUrl(), "");
                break;
        }
    }

    @Override
    protected void injectComponent(ActivityComponent activityComponent) {
        activityComponent.inject(this);
    }

    @Override
    public void onOrderCreated(PayOrderResponse response) {
        if (payType == 0) {
            //微信
            IWXAPI api = WXAPIFactory.createWXAPI(this, "");
            try {
                JSONObject weChatRequest = new JSONObject(response.getData().getWechatRequest());
                PayReq req = new PayReq();
                req.appId = weChatRequest.getString("appid");
                req.partnerId = weChatRequest.getString("partnerid");
                req.prepayId = weChatRequest.getString("prepayid");
                req.nonceStr = weChatRequest.getString("noncestr");
                req.timeStamp = weChatRequest.getString("timestamp");
                req.packageValue = weChatRequest.getString("package");
                req.sign = weChatRequest.getString("sign");
                req.extData = "WECHAT_MEMBER_FLAG";
                api.sendReq(req);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (payType == 1) {
            //支付宝
            io.reactivex.Observable.create(e -> {
                        final String alipayRequest = response.getData().getAlipayRequest();
                        Runnable payLaunch = () -> {
                            // 构造PayTask 对象
                            PayTask alipay = new PayTask(MemberCenterActivity.this);
                            // 调用支付接口，获取支付结果
                            Map<String, String> result = alipay.payV2(alipayRequest, true);

                            Message msg = new Message();
                            msg.what = 0;
                            msg.obj = result;
                            payHandler.sendMessage(msg);
                        };
                        // 在子线程中调用支付
                        Thread payThread = new Thread(payLaunch);
                        payThread.start();
                    }
            ).subscribeOn(SchedulerUtils.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {

                    }, Throwable::printStackTrace
            );
        }
    }

    @Override
    public void onCardsLoaded(VipListResponse response) {
        if (response.getData().size() > 0) {
            //默认选择最后一个
            selectedIndex = response.getData().size() - 1;
            response.getData().get(response.getData().size() - 1).setSelect(true);
            cardList = response.getData();
            cardAdapter.setNewData(cardList);
            cardAdapter.notifyDataSetChanged();
            selectedCardId = response.getData().get(response.getData().size() - 1).getId();
            mTvMoney.setText(MoneyFormatter.centsToYuan(response.getData().get(response.getData().size() - 1).getDiscountAmount() + ""));
            mTvOldMoney.setText(MoneyFormatter.centsToYuan(response.getData().get(response.getData().size() - 1).getAmount() + "") + "");
            if (response.getData().get(response.getData().size() - 1).getAmount() == response.getData().get(response.getData().size() - 1).getDiscountAmount()) {
                mTvOldMoney.setVisibility(View.GONE);
            } else {
                mTvOldMoney.setVisibility(View.VISIBLE);
            }
            mTvOldMoney.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            if (response.getData().get(response.getData().size() - 1).getActiveList() != null && response.getData().get(response.getData().size() - 1).getActiveList().size() > 0) {
                mLlCoupon.setVisibility(View.VISIBLE);
                mTvCouponTag.setText(response.getData().get(response.getData().size() - 1).getActiveList().get(0).getActiveDesc());
                couponId = response.getData().get(response.getData().size() - 1).getActiveList().get(0).getId() + "";
            } else {
                mLlCoupon.setVisibility(View.GONE);
                couponId = "";
            }
        }
    }

    @Override
    public void onAddressConfigLoaded(CreateOrderResponse response) {
        if (response.getData() != null && "".equals(response.getData().getIsNeedCreateOrderInfo())) {
            mRlAddress.setVisibility(View.VISIBLE);
        } else {
            mRlAddress.setVisibility(View.GONE);
        }
    }

    @Override
    public com.trello.rxlifecycle3.LifecycleTransformer getLifecycleProvider() {
        return this.bindToLifecycle();
    }

}
