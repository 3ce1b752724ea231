/*
 * Downloads an update file in a started service, shows its progress in one notification, and then
 * either installs it or posts a tap-to-install notification. onStartCommand reads the app name,
 * prepares the target file, builds the notification through initNotification, and launches
 * createThread on a main-thread coroutine. createThread runs downloadUpdateFile on the IO
 * dispatcher and then picks the install, prompt or failure branch on the main thread. The
 * notification builder, manager and byte counters are shared fields, so initNotification must run
 * before any download starts.
 */
package com.belvonix.cloudpc.utils.update

import android.annotation.TargetApi
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.os.IBinder
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.lifecycle.AndroidViewModel
import com.belvonix.cloudpc.R
import com.belvonix.cloudpc.common.BaseApplication
import com.belvonix.cloudpc.utils.PreferenceUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL

class UpdateService : Service() {
    private val logTag = UpdateService::class.java.name
    private  lateinit var notificationManager      : NotificationManager
    private  lateinit var builder                  : NotificationCompat.Builder
    private  lateinit var viewModel						: AndroidViewModel
    private  lateinit var updateFile					: File
    /**
     * Counts buffer reads; a progress notification is only posted once this passes 500, after
     * which it resets to 1.
     */
    private  var updateCounter = 1
    private  var progress: Long = 0
    private var bytesRead     : Int = 0
    private lateinit var appName: String
    /**
     * Cancelled in onDestroy, which also cancels a download coroutine still running in this scope.
     */
    private val serviceScope = MainScope()


    /*
    创建通知渠道
     */
    @TargetApi(Build.VERSION_CODES.O)
    private fun createNotificationChannel() {
        val importance = NotificationManager.IMPORTANCE_LOW
        val notificationChannel = NotificationChannel(channelId, channelName, importance)
        notificationChannel.enableVibration(false)
        notificationChannel.enableLights(false)
        // On Android O and later the manager is assigned here; initNotification assigns it on
        // older versions.
        notificationManager = getSystemService(
            NOTIFICATION_SERVICE
        ) as NotificationManager
        notificationManager.createNotificationChannel(notificationChannel)
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onDestroy() {
        super.onDestroy()
        serviceScope.cancel()
        stopSelf()
    }
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Without an app_name extra no download starts and only the default start result is
        // returned.
        if (intent != null && intent.hasExtra("app_name")) {
            appName = intent.getStringExtra("app_name")!!
            updateFile = UpdateFiles.prepareUpdateFile(appName)
            initNotification()
            val application = BaseApplication.mComponent.getApplication()
            viewModel = AndroidViewModel(application)
            // Starts on the main thread; createThread moves the download itself to IO and returns
            // here for notifications and installing.
            serviceScope.launch(Dispatchers.Main){
                Log.i(logTag,Thread.currentThread().name)
                createThread()
            }
            return super.onStartCommand(intent, flags, startId)
        }
        return super.onStartCommand(intent, flags, startId)
    }

    private var downloadResult: Long = 0
    private suspend fun createThread() {
        // Resetting the total stops a later start command from adding to bytes counted by an
        // earlier download.
        downloadResult = 0
        downloadedBytes = 0
        // Any throwable in this block, including the 404 exception and network errors, is only
        // printed and leaves downloadResult at 0, which selects the failure branch.
        withContext(Dispatchers.IO){
            try {
                val versionUrl = PreferenceUtils.getStringOrEmpty(applicationContext, "versionUrl");
                val path  = updateFile.toString()
                downloadResult = downloadUpdateFile(versionUrl, path)
                delay(200)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }

        // A download that wrote zero bytes counts as a failure, just like one that threw.
        if (downloadResult > 0) {
            try {
                try {
                    //下载成功了再去获取holder
                    val holder = UpdateManager.instance
                    holder.showInstallButton()
                    // 检查安装权限
                    val hasInstallPermission = UpdateInstaller.canInstall(this)
                    // If installing is permitted, the install starts now and the progress
                    // notification is removed; otherwise a notification is posted whose tap starts
                    // the install.
                    if (hasInstallPermission) {
                        UpdateInstaller.installUpdate(this, updateFile)
                        notificationManager.cancel(notificationId)
                        Log.i(
                            logTag,
                            Thread.currentThread().name.toString() + "在前台执行了"
                        );
                    } else {
                        val intent = UpdateInstaller.createInstallIntent(this, updateFile)
                        // A fixed request code with FLAG_UPDATE_CURRENT means repeated posts reuse
                        // one PendingIntent and replace its extras.
                        val pendingIntent = PendingIntent.getActivity(
                            this,
                            0,         // 固定请求码
                            intent,
                            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE  // 使用FLAG_UPDATE_CURRENT
                        )

                        // 更新Builder配置
                        builder.setContentIntent(pendingIntent)
                        builder.setContentTitle(resources.getString(R.string.app_name))
                        builder.setContentText("下载完成，请点击安装")
                        // Zero max and progress remove the progress bar from the notification.
                        builder.setProgress(0, 0, false)
                        builder.setDefaults(-1)

                        // 获取通知对象并设置标志
                        val notification = builder.build()
                        // Assigning replaces any flags the builder set, leaving only auto-cancel.
                        notification.flags = Notification.FLAG_AUTO_CANCEL

                        // 发送通知
                        notificationManager.notify(notificationId, notification)
                        Log.i(
                            logTag,
                            Thread.currentThread().name.toString() + "在后台执行了"
                        )

                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }finally {
            // Runs whether the install path finished or threw, so the service always stops after a
            // successful download.
            stopSelf()
            }
        } else {
            builder.setContentTitle("下载失败")
            builder.setProgress(0, 0, false)
            builder.setDefaults(-1)
            val notification = builder.build();
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			notificationManager.notify(notificationId, notification);
			// Called only on the failure path, before the service stops.
			UpdateManager.instance.finishAfterDelay()
			stopSelf()
        }
    }

    /**
     * Running total of bytes written, which downloadUpdateFile returns as its result.
     */
    private var downloadedBytes : Long = 0
    /**
     * Starting at -1 makes the first computed percentage always count as a change.
     */
    private var lastProgress : Long = -1


    /*
    下载 apk 文件地址
     */
    @Throws(Exception::class)
    private suspend fun downloadUpdateFile(url: String, path: String): Long {
        // Reading contentLength below makes the connection connect; it is -1 when the server sends
        // no length.
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.connectTimeout = timeoutMillis
        connection.readTimeout = timeoutMillis
        /**
         * 获取文件大小
         */
        val contentLength = connection.contentLength.toLong()
        // Only 404 is checked here; for other error codes getInputStream throws an IOException,
        // which createThread also catches.
        if (connection.responseCode == 404) {
            throw Exception("fail!")
        }

        //构造输入流、和保存文件
        val inputStream = connection.inputStream

        // Passing false overwrites any earlier file at this path instead of appending.
        val os = FileOutputStream(path, false)
        val buffer = ByteArray(1024)
        Log.i(logTag,Thread.currentThread().name)
        try {
        while ((inputStream.read(buffer).also { bytesRead = it }) != -1) {
            os.write(buffer, 0, bytesRead)
            downloadedBytes += bytesRead
            updateCounter++
            // 更新通知栏上的下载进度信息
             progress = downloadedBytes * 100 / contentLength
            if (progress != lastProgress) {
                Log.i(logTag,progress.toString())
                if (downloadedBytes <= contentLength) {
                    // The notification updates only when the percentage changed since the previous
                    // read and more than 500 reads have passed since the last update, which is up
                    // to about 512000 bytes with full 1024-byte buffers.
                    if (updateCounter > 500) {
                        updateCounter = 1
                        builder.setProgress(100, progress.toInt(), false)
                        builder.setContentTitle("正在下载：" + progress.toInt() + "%")
                        val notification = builder.build()
                        notification.flags = Notification.FLAG_ONLY_ALERT_ONCE or Notification.FLAG_AUTO_CANCEL
                        notificationManager.notify(notificationId, notification)

                        UpdateManager.instance.setProgress(progress)
                        // Suspends the IO coroutine for 100 ms at each notification update,
                        // pausing the read loop.
                        delay(100)
                    }
                }
            }
            lastProgress = progress
        }
        } finally {
        //关闭资源
        connection.disconnect()
        inputStream.close()
        os.close()
        }
        return downloadedBytes
    }
    /*
    生成通知
     */
    fun initNotification() {
        // 创建通知渠道/通知管理器
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel()
        } else {
            notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        }
        // 创建通知
        builder = NotificationCompat.Builder(this, channelId)
        builder.setLargeIcon(BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher))
        builder.setSmallIcon(R.mipmap.lib_update_app_update_icon)
        builder.setContentTitle(resources.getString(R.string.app_name))
        builder.setProgress(100, 0, false)
        builder.setAutoCancel(true)
        builder.setDefaults(4)
		builder.setWhen(System.currentTimeMillis())  //设置通知时间
        // Posts the 0% bar under notificationId; later notify calls with that id replace this
        // notification.
        notificationManager.notify(notificationId, builder.build())
    }

    companion object {
        /**
         * Used for both the connect timeout and the read timeout, in milliseconds.
         */
        private var timeoutMillis = 10000
        private var channelId = "app_update_id"// 定义通道ID
        private var channelName = "app_update_channel"
        private var notificationId = 1
    }
}
