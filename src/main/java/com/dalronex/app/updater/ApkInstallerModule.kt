/*
 * Connects a React Native spec to Android's package installer. It reports the running app's
 * version, reads the version data inside an APK file, checks and opens the "Install unknown apps"
 * permission screen, and starts an installation. installApk keeps its promise in pendingInstall
 * and starts the installer for a result. The listener registered in init settles that promise when
 * a result with REQUEST_INSTALL comes back, and invalidate rejects it if the React context is torn
 * down first. Because only one promise is held, a second install call made while one is pending is
 * rejected with E_BUSY.
 */
package com.dalronex.app.updater

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.content.FileProvider
import com.dalronex.app.specs.NativeApkInstallerSpec
import com.facebook.react.bridge.BaseActivityEventListener
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.WritableNativeMap
import java.io.File

/**
 * The one place in the app that talks to Android's package installer.
 *
 * A downloaded APK can be checked with [inspectApk] and is installed by
 * [installApk] through `ACTION_INSTALL_PACKAGE`, using a content URI from the
 * updater's FileProvider.
 */
class ApkInstallerModule(
    reactContext: ReactApplicationContext,
) : NativeApkInstallerSpec(reactContext) {

    companion object {
        const val NAME = "ApkInstaller"

        /**
         * Request code passed to startActivityForResult and compared in onActivityResult, so
         * results of activities started by other code are ignored.
         */
        private const val REQUEST_INSTALL = 19985
        private const val APK_MIME = "application/vnd.android.package-archive"

        // Extra in which the package installer reports its result code.
        private const val EXTRA_INSTALL_RESULT = "android.intent.extra.INSTALL_RESULT"
    }

    // The promise of the installation in flight; only one is allowed at a time.
    private var pendingInstall: Promise? = null

    private val activityListener = object : BaseActivityEventListener() {
        override fun onActivityResult(
            activity: Activity,
            requestCode: Int,
            resultCode: Int,
            data: Intent?,
        ) {
            // Results for other request codes belong to other callers and pass through untouched.
            if (requestCode != REQUEST_INSTALL) {
                return
            }
            // A result with no pending promise, for example after invalidate has already settled
            // it, is dropped. Clearing the field before settling lets a new install start right
            // away.
            val promise = pendingInstall ?: return
            pendingInstall = null
            // RESULT_OK resolves "installed" and RESULT_CANCELED resolves "cancelled". Any other
            // code rejects, and the reported code falls back to 0 when there is no data intent or
            // no extra.
            when (resultCode) {
                Activity.RESULT_OK -> promise.resolve("installed")
                Activity.RESULT_CANCELED -> promise.resolve("cancelled")
                else -> {
                    // The installer reports its status code in an extra.
                    val failureCode = data?.getIntExtra(EXTRA_INSTALL_RESULT, 0) ?: 0
                    promise.reject(
                        "E_INSTALL_FAILED",
                        "Package installer failed (code $failureCode)",
                    )
                }
            }
        }
    }

    init {
        // The listener is registered for the module's lifetime and is removed again in invalidate.
        reactContext.addActivityEventListener(activityListener)
    }

    override fun invalidate() {
        // Stop receiving activity results and settle any pending install.
        reactApplicationContext.removeActivityEventListener(activityListener)
        // Without this rejection, a JavaScript caller awaiting the install would never see its
        // promise settle.
        pendingInstall?.reject("E_CANCELLED", "React context was torn down")
        pendingInstall = null
        super.invalidate()
    }

    /**
     * Looks up this app's own package. Any exception, such as a missing package, rejects with
     * E_VERSION instead of reaching JavaScript uncaught.
     */
    override fun getInstalledVersion(promise: Promise) {
        try {
            val packageName = reactApplicationContext.packageName
            val info = packageInfo(packageName)
            promise.resolve(
                WritableNativeMap().apply {
                    putString("packageName", info.packageName)
                    // The Long from versionCodeOf is stored as a double, so 42 becomes 42.0.
                    putDouble("versionCode", versionCodeOf(info).toDouble())
                    // A null versionName is sent as an empty string, so the key is always present.
                    putString("versionName", info.versionName ?: "")
                },
            )
        } catch (error: Exception) {
            promise.reject("E_VERSION", error.message, error)
        }
    }

    /**
     * Before Android O there is no per-app install permission, so the method resolves true without
     * asking the package manager.
     */
    override fun canRequestPackageInstalls(promise: Promise) {
        promise.resolve(
            Build.VERSION.SDK_INT < Build.VERSION_CODES.O ||
                reactApplicationContext.packageManager.canRequestPackageInstalls(),
        )
    }

    override fun openInstallPermissionSettings(promise: Promise) {
        // Below Android O the settings screen does not exist, so the method resolves null without
        // opening anything.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            promise.resolve(null)
            return
        }
        val settings =
            Intent(
                Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                Uri.parse("package:${reactApplicationContext.packageName}"),
            )
        try {
            val activity = reactApplicationContext.currentActivity
            if (activity != null) {
                activity.startActivity(settings)
            } else {
                // Starting an activity from the application context rather than an activity
                // requires FLAG_ACTIVITY_NEW_TASK.
                reactApplicationContext.startActivity(settings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
            promise.resolve(null)
        } catch (error: ActivityNotFoundException) {
            promise.reject("E_NO_ACTIVITY", "This device has no 'Install unknown apps' settings screen", error)
        }
    }

    /**
     * Resolves a map with the same keys as getInstalledVersion, so the caller can compare the
     * downloaded versionCode against the installed one.
     */
    override fun inspectApk(filePath: String, promise: Promise) {
        val file = File(filePath)
        if (!file.isFile) {
            promise.reject("E_FILE_NOT_FOUND", "APK not found at $filePath")
            return
        }
        // Catches a file that the package manager cannot read as an APK.
        val info = archiveInfo(file)
        // getPackageArchiveInfo returns null when the file cannot be parsed as a package.
        if (info == null) {
            promise.reject("E_APK_INVALID", "The downloaded file is not a readable APK")
            return
        }
        promise.resolve(
            WritableNativeMap().apply {
                putString("packageName", info.packageName)
                putDouble("versionCode", versionCodeOf(info).toDouble())
                putString("versionName", info.versionName ?: "")
            },
        )
    }

    /**
     * The checks run in a fixed order: busy, foreground activity, file, permission, then content
     * URI. Each failure rejects and returns before pendingInstall is set, so a failed call never
     * blocks later ones.
     */
    override fun installApk(filePath: String, promise: Promise) {
        if (pendingInstall != null) {
            promise.reject("E_BUSY", "An installation is already in progress")
            return
        }
        // The system installer is shown over the foreground activity.
        val activity = reactApplicationContext.currentActivity
        if (activity == null) {
            promise.reject("E_NO_ACTIVITY", "The app is not in the foreground")
            return
        }
        val file = File(filePath)
        if (!file.isFile) {
            promise.reject("E_FILE_NOT_FOUND", "APK not found at $filePath")
            return
        }
        // Checked before building an intent the system would refuse.
        if (
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
            !reactApplicationContext.packageManager.canRequestPackageInstalls()
        ) {
            promise.reject("E_PERMISSION", "Install unknown apps is not allowed for this app")
            return
        }

        val apkUri: Uri =
            try {
                // The authority is the package name plus ".updater.fileprovider". getUriForFile
                // throws IllegalArgumentException when the file lies outside the paths that
                // provider shares.
                FileProvider.getUriForFile(
                    reactApplicationContext,
                    "${reactApplicationContext.packageName}.updater.fileprovider",
                    file,
                )
            } catch (error: IllegalArgumentException) {
                promise.reject("E_FILE_NOT_FOUND", "APK is not inside the updater's shared folder", error)
                return
            }

        val install =
            Intent(Intent.ACTION_INSTALL_PACKAGE).apply {
                setDataAndType(apkUri, APK_MIME)
                // Without this grant the installer could not read the content URI.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                @Suppress("DEPRECATION")
                putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true)
                @Suppress("DEPRECATION")
                putExtra(Intent.EXTRA_RETURN_RESULT, true)
                // Names this app as the installing package.
                putExtra(Intent.EXTRA_INSTALLER_PACKAGE_NAME, reactApplicationContext.packageName)
            }

        // The promise is stored before the launch so the result can be matched to it. On the
        // fallback path it is cleared again, because ACTION_VIEW reports no result.
        pendingInstall = promise
        try {
            activity.startActivityForResult(install, REQUEST_INSTALL)
        } catch (noInstaller: ActivityNotFoundException) {
            // No dedicated package installer: hand the APK to whatever can open it.
            pendingInstall = null
            try {
                activity.startActivity(
                    Intent(Intent.ACTION_VIEW)
                        .setDataAndType(apkUri, APK_MIME)
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION),
                )
                // Resolves "launched" rather than "installed", since the outcome of a plain view
                // intent cannot be observed.
                promise.resolve("launched")
            } catch (unresolvable: ActivityNotFoundException) {
                promise.reject("E_NO_ACTIVITY", "No package installer found on this device", unresolvable)
            }
        }
    }

    private fun packageInfo(packageName: String): PackageInfo {
        val packageManager = reactApplicationContext.packageManager
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From Android 13 (TIRAMISU) the PackageInfoFlags overload is used. Both branches
            // request no extra data, which is flags 0.
            packageManager.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(0))
        } else {
            @Suppress("DEPRECATION")
            packageManager.getPackageInfo(packageName, 0)
        }
    }

    private fun archiveInfo(file: File): PackageInfo? {
        val packageManager = reactApplicationContext.packageManager
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Same version split as packageInfo, but this reads an APK file by its absolute path
            // instead of an installed package.
            packageManager.getPackageArchiveInfo(file.absolutePath, PackageManager.PackageInfoFlags.of(0))
        } else {
            @Suppress("DEPRECATION")
            packageManager.getPackageArchiveInfo(file.absolutePath, 0)
        }
    }

    /**
     * From Android P, longVersionCode is used. Older versions only have the int versionCode, which
     * is widened to Long.
     */
    @Suppress("DEPRECATION")
    private fun versionCodeOf(info: PackageInfo): Long =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            info.longVersionCode
        } else {
            info.versionCode.toLong()
        }
}
