/*
 * Shows the installed version name, asks the presenter for version info and offers an update, and
 * opens the user and privacy agreement pages. initViews sets up the toolbar and the version text,
 * then calls presenter.loadData; the reply comes back through showUserInfo, which stores it in
 * versionEntity and may reveal the update button. Tapping that button requests storage
 * permissions, and PermissionResultConsumer reads versionEntity back to call startUpdate. The
 * version-tap counter and the permission request are kept as Disposables so onDestroy can end
 * them.
 */
package com.belvonix.cloudpc.view.activity.mine

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.Html
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import butterknife.BindView
import butterknife.OnClick
import com.jakewharton.rxbinding2.view.RxView
import com.belvonix.cloudpc.R
import com.belvonix.cloudpc.entity.UpdateResponse
import com.belvonix.cloudpc.utils.AppPreferences
import com.belvonix.cloudpc.utils.AppUtils
import com.belvonix.cloudpc.utils.update.UpdateManager
import com.belvonix.cloudpc.view.base.BaseCompatActivity
import com.belvonix.cloudpc.view.base.WebViewActivity
import com.tbruyelle.rxpermissions2.RxPermissions
import com.trello.rxlifecycle3.LifecycleTransformer
import app.ui.support.ActivityComponent
import app.ui.support.Consumer
import app.ui.support.DebounceClick
import io.reactivex.functions.Predicate as Filter
import io.reactivex.functions.Function
import io.reactivex.android.schedulers.AndroidSchedulers as RxSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class AboutUsActivity : BaseCompatActivity<MinePresenter>(), MineView {
    @BindView(R.id.toolbar)
    lateinit var mToolbar: Toolbar
    @BindView(R.id.tv_title)
    lateinit var mTvTitle: TextView
    @BindView(R.id.txt_update)
    lateinit var mTxtUpdate: TextView
    @BindView(R.id.txt_version)
    lateinit var mTxtVersion: TextView
    @BindView(R.id.txt_tip)
    lateinit var mTxtTip: TextView
    @BindView(R.id.tv_flag)
    lateinit var mTvFlag: TextView
    @BindView(R.id.tv_user_protocol)
    lateinit var mTvUserProtocol: TextView
    @BindView(R.id.tv_privacy_protocol)
    lateinit var mTvPrivacyProtocol: TextView

    /**
     * Set only by showUserInfo, and only when the reply has data with a non-null appVersion. It is
     * internal so PermissionResultConsumer can read it, and that reader assumes it is non-null.
     */
    internal var versionEntity: UpdateResponse? = null
    private var textChangeDisposable: Disposable? = null
    private var permissionDisposable: Disposable? = null

    override fun getLayoutId() = R.layout.activity_about_us

    override fun initViews() {
        initToolbar()
        initVersionText()
        requestVersionInfo()
    }

    private fun initToolbar() {
        mTvTitle.text = ""
        mToolbar.setNavigationOnClickListener { v -> finish() }
    }

    @SuppressLint("")
    private fun initVersionText() {
        mTvUserProtocol.text = Html.fromHtml("")
        mTvPrivacyProtocol.text = Html.fromHtml("")
        val curVersion = AppUtils.getVersionName(this)
        mTxtVersion.text = getString(R.string.version_code) + curVersion
        // 对版本号文本的连续点击进行计数，达到5次时显示标记
        val textChange = RxView.clicks(mTxtVersion).share()
        // A burst closes after 300 ms with no tap. Five taps 200 ms apart give one buffer of size
        // 5 and show the flag, while three taps, a 400 ms pause, then two taps give buffers of 3
        // and 2 and show nothing. debounce emits off the main thread, so observeOn is needed
        // before touching mTvFlag.
        textChangeDisposable = textChange
                .buffer(textChange.debounce(300, TimeUnit.MILLISECONDS))
                .map<Int>(Function { user -> user.size })
                .filter(Filter { sum -> sum >= 5 })
                .observeOn(RxSchedulers.mainThread())
                .subscribe(
                        Consumer {
                            mTvFlag.text = ""
                            mTvFlag.visibility = View.VISIBLE
                        },
                        ErrorLogger
                )
    }

    private fun requestVersionInfo() {
        presenter.loadData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing both streams stops a late click burst or permission result from reaching views
        // or starting an update after the activity is destroyed.
        permissionDisposable?.run { if (!this.isDisposed) dispose() }
        textChangeDisposable?.run { if (!this.isDisposed) dispose() }
    }

    override fun showUserInfo(entity: UpdateResponse?) {
        entity?.run {
            // Replies with no data or no appVersion are ignored and leave versionEntity unchanged.
            if (data != null && data!!.appVersion != null) {
                versionEntity = entity
                // The tip and update button appear only when compareVersion returns a negative
                // result for the server's appVersion; otherwise nothing changes.
                if (AppUtils.compareVersion(this@AboutUsActivity, data!!.appVersion!!) < 0) {
                    mTxtTip.text = "检测到新版本，"
                    mTxtUpdate.visibility = View.VISIBLE
                }
            }
        }
    }

    @DebounceClick
    @OnClick(R.id.txt_update, R.id.tv_user_protocol, R.id.tv_privacy_protocol)
    fun onViewClicked(view: View) {
        when (view.id) {
            R.id.txt_update -> {
                // RxPermissions emits a single Boolean that is true only when both permissions are
                // granted. The Disposable is kept so onDestroy can cancel a pending request.
                permissionDisposable = RxPermissions(this).request(
                    "android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.WRITE_EXTERNAL_STORAGE"
                ).subscribe(PermissionResultConsumer(this))
            }
            R.id.tv_user_protocol -> {
                WebViewActivity.start(this, AppPreferences.uaUrl, "")
            }
            R.id.tv_privacy_protocol -> {
                WebViewActivity.start(this, AppPreferences.paUrl, "")
            }
        }
    }

    override fun getLifecycleProvider(): LifecycleTransformer<*> {
        return bindToLifecycle<Any>()
    }

    override fun injectComponent(component: ActivityComponent) {
        component.inject(this)
    }

    /**
     * Internal so PermissionResultConsumer can start the update dialog once permissions are
     * granted.
     */
    internal fun startUpdate(updateInfo: UpdateResponse.UpdateInfo) {
        UpdateManager.instance
            .showUpdateDialog(updateInfo, this, UpdateCancelListener())
    }

    companion object Launcher {
        /**
         * No FLAG_ACTIVITY_NEW_TASK is added, so callers should pass an Activity context.
         */
        fun start(context: Context) {
            val intent = Intent(context, AboutUsActivity::class.java)
            context.startActivity(intent)
        }
    }
}
