package com.belvonix.cloudpc.utils.update

import android.os.Build
import android.os.Environment
import android.os.StrictMode
import com.belvonix.cloudpc.common.BaseApplication
import java.io.File
import java.io.IOException
import java.lang.reflect.Method

class UpdateFiles {
    companion object {
        //存放更新文件的路径
        lateinit var updateDir: File
        //保存更新文件的文件对象
        lateinit var updateFile: File

        /**
         * Returns <app files dir>/com_example_belvonix/<name>.apk, creating the folder and an
         * empty file when absent; an existing file is kept as is. For example, name "v2" gives
         * .../files/com_example_belvonix/v2.apk. The app's own folder keeps other apps from
         * replacing the APK before it is installed.
         */
        fun prepareUpdateFile(name: String): File {
            if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    try {
                        val m: Method = StrictMode::class.java
                            .getMethod("disableDeathOnFileUriExposure")
                        m.invoke(null)
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }
                updateDir = File(
                    BaseApplication.mComponent.application.filesDir.toString() + "/com_example_belvonix/"
                )
                updateFile = File(updateDir.toString() + "/$name.apk")
                if (!updateDir.exists()) updateDir.mkdirs()
                if (!updateFile.exists()) {
                    try {
                        updateFile.createNewFile()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }
            // When storage is not mounted nothing is created; the file from an earlier call, or
            // else the path for this name, is returned.
            if (!::updateFile.isInitialized) {
                updateDir = File(
                    BaseApplication.mComponent.application.filesDir.toString() + "/com_example_belvonix/"
                )
                updateFile = File(updateDir.toString() + "/$name.apk")
            }
            return updateFile
        }
    }

}
