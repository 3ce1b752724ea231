/*
 * Receives WeChat SDK results for this app. onCreate builds the API object and passes the
 * launching intent to handleIntent with this activity as handler, which delivers results to
 * onResp. Any non-success code closes the activity; on a successful auth response the code is
 * posted as a MessageEvent on the default EventBus before closing, and a successful message send
 * also closes it.
 */
package com.belvonix.cloudpc.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.blankj.utilcode.util.LogUtils;
import com.belvonix.cloudpc.entity.MessageEvent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    //APP_ID 替换为你的应用从官方网站申请到的合法appID
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //通过WXAPIFactory工厂，获取IWXApI的示例
        api = WXAPIFactory.createWXAPI(this, APP_ID, false);

        //注意这里参数一定要是this,首先判断是否能正常调起微信,然后处理回调函数
        api.handleIntent(getIntent(), this);
    }

    //请求回调
    @Override
    public void onReq(BaseReq baseReq) {
    }

    //当前回调方法
    //向微信发送请求后，微信发送回调消息数据到第三方应用
    @Override
    public void onResp(BaseResp baseResp) {
        // First pass handles error codes only: every code other than ERR_OK finishes the activity,
        // while ERR_OK goes on to the type check below.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_USER_CANCEL: {
                finish();
                break;
            }
            case BaseResp.ErrCode.ERR_SENT_FAILED: {
                finish();
                break;
            }
            //发送被拒绝
            case BaseResp.ErrCode.ERR_AUTH_DENIED: {
                finish();
                break;
            }
            //发送返回
            case BaseResp.ErrCode.ERR_OK: {
                break;
            }
            default:
                finish();
                break;
        }

        // Second pass acts on the response type; an ERR_OK response of any other type leaves the
        // activity open.
        switch (baseResp.getType()) {
            //第三方向微信发送请求，然后微信发送回调消息
            case ConstantsAPI.COMMAND_SENDAUTH: {

                if (baseResp.errCode == BaseResp.ErrCode.ERR_OK){
                    // The cast relies on COMMAND_SENDAUTH responses being SendAuth.Resp;
                    // subscribers of MessageEvent receive the auth code.
                    String code = ((SendAuth.Resp) baseResp).code;
                    LogUtils.a("登录成功");
                    EventBus.getDefault().post(new MessageEvent(code));
                    finish();
                }
                break;

            }
            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX: {
                if (baseResp.errCode== BaseResp.ErrCode.ERR_OK){
                    finish();
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean b) {

    }
}
