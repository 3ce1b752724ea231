package com.belvonix.cloudpc.utils.update

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.belvonix.cloudpc.R
import com.belvonix.cloudpc.common.BaseApplication
import com.belvonix.cloudpc.entity.UpdateResponse
import com.belvonix.cloudpc.utils.PreferenceUtils
import com.belvonix.cloudpc.utils.ThreadToast
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * 更新管理器
 * 显示更新对话框, 显示后台下载进度条
 */
class UpdateManager private constructor() {
    /**
     * Each showUpdateDialog or showProgressDialog call replaces the dialog kept here by the
     * previous call.
     */
    private var updateDialog: CustomDialogUtils? = null
    private var progressDialog: MaterialDialog? = null
    private var progressBar: ProgressBar? = null
    /**
     * Set only by showProgressDialog; installApk and the finish in finishAfterDelay skip their
     * work while it is null.
     */
    private var activity: Activity? = null

    interface Callback {
        /**
         * 版本更新对话框取消时调用
         */
        fun onCancel()
    }

    /**
     * 显示版本的更新对话框
     */
    fun showUpdateDialog(version: UpdateResponse.UpdateInfo, activity: Activity, callBack: Callback) {
        // Forced update: the update button also opens the progress dialog, and callBack is never
        // called.
        if (UpdateResponse.UpdateInfo.isFourceUpdate(version.isFource)) {
            //显示强制更新对话框
            val view = LayoutInflater.from(activity).inflate(R.layout.dialog_update_app, null)
            val builder = CustomDialogUtils.Builder(activity)
            //更新标题
            val tvUpdateTitle = view.findViewById<View>(R.id.tv_update_title) as TextView
            //更新内容
            val tvUpdateTxt = view.findViewById<View>(R.id.tv_update_txt) as TextView
            tvUpdateTitle.text = "版本升级 V" + version.appVersion
            tvUpdateTxt.text = version.appDesc
            tvUpdateTxt.movementMethod = ScrollingMovementMethod.getInstance()

            builder.setCancelable3(false)
            builder.setView(view)
            builder.setHeight(411)
            builder.setWidth(286f)
            builder.setGravity(R.style.dialog)
            // updateDialog is read on click, after build() below has assigned it.
            builder.setButtonClickListener(R.id.btn_update_app, View.OnClickListener {
                startUpdateService(activity, version)
                updateDialog!!.dismiss()
                showProgressDialog(activity, version.appVersion)
                ThreadToast.showLongToast("正在升级中，请稍候...")
            })

            updateDialog = builder.build()
            updateDialog!!.show()

        } else {
            //显示普通更新对话框
            val view = LayoutInflater.from(activity).inflate(R.layout.dialog_update_app, null)
            val builder = CustomDialogUtils.Builder(activity)
            //更新标题
            val tvUpdateTitle = view.findViewById<View>(R.id.tv_update_title) as TextView
            val imgCancel = view.findViewById<View>(R.id.img_update_cancel) as ImageView
            // The cancel icon is made visible only in this branch.
            imgCancel.visibility = View.VISIBLE
            //更新内容
            val tvUpdateTxt = view.findViewById<View>(R.id.tv_update_txt) as TextView
            tvUpdateTitle.text = "V" + version.appVersion
            tvUpdateTxt.text = version.appDesc
            tvUpdateTxt.movementMethod = ScrollingMovementMethod.getInstance()

            // Not cancelable, so the cancel icon is the only way to close it and the only path
            // that calls onCancel.
            builder.setCancelable3(false)
            builder.setView(view)
            builder.setHeight(411)
            builder.setWidth(286f)
            builder.setGravity(R.style.dialog)
            //点击更新
            builder.setButtonClickListener(R.id.btn_update_app, View.OnClickListener {
                startUpdateService(activity, version)
                updateDialog!!.dismiss()
            })
            //点击取消更新
            builder.setButtonClickListener(R.id.img_update_cancel, View.OnClickListener {
                updateDialog!!.dismiss()
                callBack.onCancel()
            })
            updateDialog = builder.build()
            updateDialog!!.show()
        }
    }

    /**
     * 启动更新服务
     */
    private fun startUpdateService(context: Context, versionInfo: UpdateResponse.UpdateInfo) {
        // The intent carries only the app name; the download URL is written under "versionUrl"
        // before the service starts.
        PreferenceUtils.putString(context, "versionUrl", versionInfo.downloadUrl)
        //开启服务
        val intent = Intent(context, UpdateService::class.java)
        intent.putExtra("app_name", context.resources.getString(R.string.app_name))
        context.startService(intent)
    }

    /**
     * 更新下载进度
     */
    fun setProgress(totalBytes: Long) {
        if (progressDialog != null && progressBar != null) {
            if (progressDialog!!.isShowing) {
                // Ignored unless the progress dialog is showing; toInt() keeps only the low 32
                // bits of the Long.
                progressBar!!.progress = totalBytes.toInt()
            }
        }
    }

    /**
     * 显示下载失败消息并延时关闭程序
     */
    fun finishAfterDelay() {
        ThreadToast.showLongToast("下载失败\n请注意存储空间权限是否打开...")
        Observable.timer(3, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(TickConsumer, ErrorConsumer, Action {
                    if (activity != null) {
                        activity!!.finish()
                    }
                })
    }

    /**
     * 下载完成, 显示安装按钮
     */
    fun showInstallButton() {

        if (progressDialog != null && progressBar != null) {
            if (progressDialog!!.isShowing) {
                progressBar!!.progress = 100
                // The negative action button is reused as the install button once the download
                // finishes.
                val actionButton = progressDialog!!.getActionButton(DialogAction.NEGATIVE)
                actionButton.text = "点击安装"
                actionButton.visibility = View.VISIBLE
                actionButton.setOnClickListener {
                    installApk()
                }
                progressDialog!!.setTitle("最新版本下载成功，请愉快安装！")
            }
        }
    }

    private fun installApk() {
        // API 28 and below open the APK with ACTION_VIEW from the held activity; later levels pass
        // the file's Uri to UpdateInstaller with the application.
        if (android.os.Build.VERSION.SDK_INT <= 28) {
            if (activity == null) {
                return
            }
            activity!!.startActivity(UpdateInstaller.createInstallIntent(activity!!, UpdateFiles.updateFile))
        } else {
            val uri = Uri.fromFile(UpdateFiles.updateFile)
            UpdateInstaller.install(BaseApplication.mComponent.application, uri)
        }
    }

    /**
     * 显示下载进度对话框
     */
    fun showProgressDialog(activity: Activity, version: String) {
        // Kept so installApk and finishAfterDelay can reach the activity after this call returns.
        this.activity = activity
        val builder = MaterialDialog.Builder(activity)
        builder.customView(R.layout.view_progressbar, false)
        builder.title("正在为您升级到最新版本 V$version")
        builder.cancelable(false)
        builder.canceledOnTouchOutside(false)
        builder.negativeText("退出" + activity.resources.getString(R.string.app_name))
        // Closes the dialog and finishes the activity that opened it.
        builder.onNegative(MaterialDialog.SingleButtonCallback { dialog, which ->
            progressDialog!!.dismiss()
            activity.finish()
        })
        progressDialog = builder.build()

        // Looked up after the dialog is built; the cast throws if the custom view has no
        // pb_progressbar.
        progressBar = progressDialog!!.findViewById(R.id.pb_progressbar) as ProgressBar
        progressDialog!!.show()
    }


    companion object {

        /**
         * The single instance keeps an Activity and dialogs across calls, which this lint check
         * flags.
         */
        @SuppressLint("StaticFieldLeak")
        val instance = SingletonHolder.instance

        /**
         * Singleton Holder
         */
        private object SingletonHolder {
            val instance = UpdateManager()
        }
    }
}
