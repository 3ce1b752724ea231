package com.belvonix.cloudpc.utils.update

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import java.io.File

/**
 * Opens the package installer on the downloaded APK, from an activity, the application or the update
 * service (hence NEW_TASK).
 */
object UpdateInstaller {

    fun canInstall(context: Context): Boolean {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.O || context.packageManager.canRequestPackageInstalls()
    }

    fun createInstallIntent(context: Context, file: File): Intent {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        return intent
    }

    fun installUpdate(context: Context, file: File) {
        context.startActivity(createInstallIntent(context, file))
    }

    fun install(context: Context, uri: Uri) {
        installUpdate(context, File(uri.path!!))
    }
}
