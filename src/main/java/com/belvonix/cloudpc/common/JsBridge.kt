/*
 * Exposes methods that JavaScript in a WebViewActivity's page can call through
 * @JavascriptInterface. Each method first asks AppPreferences for a token and, if there is none,
 * opens LoginActivity instead of acting. With a token, getKey returns the member id and recharge
 * opens RechargeActivity with the payload's msg as activeCode. lotto_share and share pass msg to
 * the activity's reportLinkClick under their own label.
 */
package com.belvonix.cloudpc.common

import android.content.Intent
import android.webkit.JavascriptInterface
import com.blankj.utilcode.util.LogUtils
import com.belvonix.cloudpc.utils.AppPreferences
import com.belvonix.cloudpc.view.activity.account.LoginActivity
import com.belvonix.cloudpc.view.activity.mine.RechargeActivity
import com.belvonix.cloudpc.view.base.WebViewActivity
import org.json.JSONObject

class JsBridge(private val mWebViewActivity: WebViewActivity) {

    @JavascriptInterface
    fun getKey(msg: Any?): String? {
        LogUtils.dTag(LogConfig.tag, "getKey click$msg")
        if (AppPreferences.instance.hasToken()) {
            return AppPreferences.instance.memberId
        } else {
            LoginActivity.launch(mWebViewActivity)
        }
        // Reached only when there is no token, after login was launched, so the page gets an empty
        // string.
        return ""
    }

    @JavascriptInterface
    fun recharge(msg: Any?) {
        LogUtils.dTag(LogConfig.tag, "recharge click")
        if (!AppPreferences.instance.hasToken()) {
            LoginActivity.launch(mWebViewActivity)
            return
        }
        // msg.toString() must be JSON with a string msg field, e.g. {"msg":"A1"} gives activeCode
        // A1; otherwise JSONObject or getString throws.
        val jasonobj = JSONObject(msg.toString())
        val s = jasonobj.getString("msg")
        LogUtils.dTag(LogConfig.tag, "recharge click $s")
        mWebViewActivity.startActivity(Intent(BaseApplication.mComponent.appContext, RechargeActivity::class.java).apply {
            putExtra("activeCode", s)
        })
    }

    @JavascriptInterface
    fun lotto_share(msg: Any?) {
        LogUtils.dTag(LogConfig.tag, "lotto_share click$msg")
        if (AppPreferences.instance.hasToken()) {
            val jasonobj = JSONObject(msg.toString())
            val s = jasonobj.getString("msg")
            LogUtils.dTag(LogConfig.tag, "lotto_share click$s")
            mWebViewActivity.reportLinkClick("lotto_share", s)
        } else {
            LoginActivity.launch(mWebViewActivity)
        }
    }

    @JavascriptInterface
    fun share(value: Any?) {
        LogUtils.dTag(LogConfig.tag, "share click$value")
        if (AppPreferences.instance.hasToken()) {
            val jasonobj = JSONObject(value.toString())
            val s = jasonobj.getString("msg")
            LogUtils.dTag(LogConfig.tag, "share click$s")
            mWebViewActivity.reportLinkClick("share", s)
        } else {
            LoginActivity.launch(mWebViewActivity)
        }
    }
}
