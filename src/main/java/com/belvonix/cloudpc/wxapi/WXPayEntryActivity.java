/*
 * Handles WeChat payment results. onCreate creates the API, registers the app id and passes the
 * launching intent to the SDK, and onNewIntent does the same for later intents, so results arrive
 * in onResp. Responses whose extData equals WECHAT_MEMBER_FLAG are reported as a MemberCenterEvent
 * on the default EventBus; other payment responses open a success or failure screen. The activity
 * finishes only for COMMAND_PAY_BY_WX responses.
 */
package com.belvonix.cloudpc.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.belvonix.cloudpc.entity.MemberCenterEvent;
import com.belvonix.cloudpc.view.activity.mine.PayFailedActivity;
import com.belvonix.cloudpc.view.activity.mine.PaySuccessActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
    //微信付款
    //APP_ID 替换为你的应用从官方网站申请到的合法appID
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, APP_ID);
        //将应用的appId注册到微信
         api.registerApp(APP_ID);
        try {
            //注意这里参数一定要是this,首先判断是否能正常调起微信,然后处理回调函数
            api.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent in step with the intent just handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    //req 是微信发送请求到第三方应用时，第三方应用处理的请求逻辑
    @Override
    public void onReq(BaseReq req) {
    }
    //处理微信的回调数据消息
    @Override
    public void onResp(BaseResp resp) {
        PayResp payResp=(PayResp)resp;
        //发送回调消息后，会将回调内容保存在 BaseResp baseResp中
        if ("WECHAT_MEMBER_FLAG".equals(payResp.extData)) { //微信会员支付

            //支付操作返回时会回调并返回整型的错误码
            //原生 错误码 0 成功 -1 错误 -2 用户取消 -3 发送失败 -4 授权失败 -5 微信不支持
            if (payResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
                // Code 0 is success; every other code, including user cancel, posts false.
                if(payResp.errCode==0) {
                    EventBus.getDefault().post(new MemberCenterEvent(true));
                }else {
                    EventBus.getDefault().post(new MemberCenterEvent(false));
                }
                finish();
            }

        }else {
            if (payResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
                // Only ERR_OK opens PaySuccessActivity; cancel, ERR_COMM and every other code open
                // PayFailedActivity.
                switch (payResp.errCode) {
                    case BaseResp.ErrCode.ERR_OK: {//成功
                        PaySuccessActivity.start(this);
                        break;
                    }
                    case BaseResp.ErrCode.ERR_USER_CANCEL: {
                        PayFailedActivity.start(this);
                        break;
                    }
                    case BaseResp.ErrCode.ERR_COMM: {
                        PayFailedActivity.start(this);
                        break;
                    }
                    default:
                        PayFailedActivity.start(this);
                        break;
                }

                //发送回调消息后销毁当前页面
                finish();
            }
        }
    }
}
