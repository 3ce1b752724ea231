package com.belvonix.cloudpc.utils.update

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import java.io.File

/**
 * Opens the package installer on the downloaded APK, from an activity, the application or the update
 * service (hence NEW_TASK). From Android 7 the installer reads the APK in the app's files through
 * the app's FileProvider; before that through a file Uri, so the file is made readable.
 */
object UpdateInstaller {

    fun canInstall(context: Context): Boolean {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.O || context.packageManager.canRequestPackageInstalls()
    }

    private fun uriFor(context: Context, file: File): Uri {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
        }
        file.parentFile?.setExecutable(true, false)
        file.setReadable(true, false)
        return Uri.fromFile(file)
    }

    fun createInstallIntent(context: Context, file: File): Intent {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(uriFor(context, file), "application/vnd.android.package-archive")
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION
        return intent
    }

    fun installUpdate(context: Context, file: File) {
        context.startActivity(createInstallIntent(context, file))
    }

    fun install(context: Context, uri: Uri) {
        installUpdate(context, File(uri.path!!))
    }
}
