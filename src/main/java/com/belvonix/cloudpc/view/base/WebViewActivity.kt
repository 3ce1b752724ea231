/*
 * Hosts one DWebView page opened through start with a URL and an optional title, and offers a
 * share panel for banner content. initViews first wires the toolbar back button and the fixed
 * title, then initWebView sets up the WebView, writes the token cookie for the target URL,
 * installs the clients and the JS bridge, and loads the page. Both the toolbar button and system
 * back walk the WebView history before closing. showShare builds a web share card from a banner
 * detail, and onActivityResult passes results on to the Umeng share SDK so it can report outcomes
 * to shareListener.
 */
package com.belvonix.cloudpc.view.base

import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import butterknife.BindView
import com.blankj.utilcode.util.LogUtils
import com.belvonix.cloudpc.R
import com.belvonix.cloudpc.common.JsBridge
import com.belvonix.cloudpc.common.PackageConfig
import com.belvonix.cloudpc.entity.BannerDetailResponse
import com.belvonix.cloudpc.utils.AppPreferences
import com.trello.rxlifecycle3.LifecycleTransformer
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import app.ui.support.ActivityComponent
import app.ui.support.ShareView
import app.ui.support.WebViewContract
import wendu.dsbridge.DWebView

class WebViewActivity : BaseCompatActivity<WebViewContract>(), ShareView {

    @BindView(R.id.toolbar)
    lateinit var mToolBar: Toolbar

    @BindView(R.id.tv_title)
    lateinit var mTvTitle: TextView

    @BindView(R.id.wv_content)
    lateinit var mWebView: DWebView

    /**
     * One listener instance is reused for every share panel this activity opens.
     */
    private val shareListener = ShareListener()
    /**
     * Holds the banner detail from the most recent showShare call and stays null until then.
     */
    private var shareData: BannerDetailResponse.BannerDetail? = null

    /**
     * Reports each share outcome only to the log and shows nothing to the user.
     */
    class ShareListener : UMShareListener {
        override fun onCancel(platform: SHARE_MEDIA) {
            LogUtils.d("取消了")
        }

        override fun onError(platform: SHARE_MEDIA, t: Throwable) {
            LogUtils.d("失败了")
        }

        override fun onResult(platform: SHARE_MEDIA) {
            LogUtils.d("成功了")
        }

        override fun onStart(platform: SHARE_MEDIA) {
            LogUtils.dTag(PackageConfig.instance.getLogTag(), "into shareListener $platform")
        }
    }

    override fun getLifecycleProvider(): LifecycleTransformer<*> {
        return bindToLifecycle<Any>()
    }

    override fun initViews() {
        attachPresenter()
        initWebView()
    }


    override fun getLayoutId() = R.layout.activity_base_web_view

    private fun initWebView() {
        // The cookie is synced only when this extra is present.
        val url = intent.getStringExtra("WEBVIEW_URL")
        val settings = mWebView.settings
        settings.apply {
            domStorageEnabled = true
            // With no cache, every load and reload of the page is fetched from the network.
            cacheMode = WebSettings.LOAD_NO_CACHE
            javaScriptEnabled = true
        }
        url?.let { syncCookies(this, it) }

        mWebView.apply {
            webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView, url: String) {
                    super.onPageFinished(view, url)
                }

                // Loading the URL here and returning true keeps link navigation inside this
                // WebView, so the back handlers can walk its history.
                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    view.loadUrl(url)
                    return true
                }
            }

            webChromeClient = object : WebChromeClient() {
                override fun onReceivedTitle(view: WebView, title: String?) {
                    super.onReceivedTitle(view, title)
                    // 是否从H5获取标题
                    title?.let {
                        // A title passed by the caller wins, so the page's own title is shown only
                        // when the TV_TITLE extra is missing or empty.
                        if (TextUtils.isEmpty(intent.getStringExtra("TV_TITLE")))
                            mTvTitle.text = it
                    }

                }
            }

            val bridge = JsBridge(this@WebViewActivity)
            // The bridge is registered under the empty namespace.
            addJavascriptObject(bridge, "")

            loadUrl(url)
        }
    }

    /**
     * This runs before loadUrl so that the first request already carries the cookie. For example,
     * if the stored token is abc, the cookie ak=abc; is set for the page URL.
     */
    private fun syncCookies(context: Context, url: String) {
        CookieSyncManager.createInstance(context)  //Create a singleton CookieSyncManager within a context
        val cookieManager = CookieManager.getInstance() // the singleton CookieManager instance
        cookieManager.setAcceptCookie(true) // Enables accepting cookies
        val newCookie = "ak=${AppPreferences.instance.token};"
        cookieManager.setCookie(url, "$newCookie")
        // On API 21 and up, third-party cookies are allowed for this WebView and flush persists
        // the store. Older versions persist through CookieSyncManager instead.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            cookieManager.setAcceptThirdPartyCookies(mWebView, true)
            cookieManager.flush()
        } else {
            CookieSyncManager.getInstance().sync()
        }
    }

    /**
     * Must run after view binding, because it touches mToolBar and mTvTitle.
     */
    fun attachPresenter() {
        mToolBar.setNavigationOnClickListener {
            if (mWebView.canGoBack()) {
                mWebView.goBack()
            } else {
                finish()
            }
        }

        if (!TextUtils.isEmpty(intent.getStringExtra("TV_TITLE"))) {
            mTvTitle.text = intent.getStringExtra("TV_TITLE")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The share SDK gets the result back from the platform app through this call. Without it,
        // shareListener callbacks may not fire.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack()
        } else {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()

    }

    override fun injectComponent(component: ActivityComponent) {
        component.inject(this)
    }

    /**
     * Fields are read through safe calls on shareData, so missing values reach the share card as
     * nulls. The panel offers three platforms only.
     */
    override fun showShare(entity: BannerDetailResponse) {
        shareData = entity.data
        LogUtils.dTag(PackageConfig.instance.getLogTag(), entity.data.toString())
        LogUtils.dTag(PackageConfig.instance.getLogTag(), entity.data.description)
        LogUtils.dTag(PackageConfig.instance.getLogTag(), entity.data.linkUrl)

        // 图片
        val umImage = UMImage(this, shareData?.picUrl)
        val web = UMWeb(shareData?.linkUrl)
        web.setDescription(shareData?.description)
        web.setTitle(shareData?.title)
        web.setThumb(umImage)

        // 分享面板显示
        ShareAction(this)
            .withMedia(web)
            .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN_CIRCLE)
            .setCallback(shareListener)
            .open()
    }

    /**
     * 上报链接点击
     */
    fun reportLinkClick(linkName: String, linkUrl: String?) {
        // Without a stored token the click is dropped silently and not queued.
        if (AppPreferences.instance.hasToken()) {
            presenter.reportLinkClick(linkName, linkUrl)
        }
    }

    companion object {
        @JvmField val companion = this

        /**
         * Passing an empty title lets the page's own title fill the toolbar.
         */
        fun start(context: Context, url: String, title: String) {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra("WEBVIEW_URL", url)
            intent.putExtra("TV_TITLE", title)
            context.startActivity(intent)
        }
    }
}
