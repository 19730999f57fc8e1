/*
 * Drives each JavaScript-facing method of ApkInstallerModule under Robolectric, taking the module
 * by name from the host of a freshly started MainActivity so it is wired as in the app. Every call
 * gets a Result that records either what it resolved or its rejection code, and each test reads
 * one of the two. An install is answered by feeding a result to the activity, which the stubs pass
 * on to the module's context. Tests that destroy the activity or turn on activity checks do so
 * after their other assertions, because both change what later calls see.
 */
package com.dalronex.app.updater

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.provider.Settings
import com.dalronex.app.MainActivity
import com.dalronex.app.MainApplication
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.WritableNativeMap
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Each job as the app's JavaScript runs it: the module taken by name from the started app. */
@RunWith(RobolectricTestRunner::class)
class ApkInstallerModuleTest {
  /**
   * Keeps only the last resolved value or rejection code, and drops messages and throwables.
   */
  private class Result : Promise {
    var value: Any? = null
    var code: String? = null

    override fun resolve(value: Any?) {
      // A map result is copied into a HashMap so that assertEquals can compare it with a plain
      // Kotlin map.
      this.value = (value as? WritableNativeMap)?.toHashMap() ?: value
    }

    override fun reject(code: String, message: String?) {
      this.code = code
    }

    override fun reject(code: String, message: String?, throwable: Throwable?) = reject(code, message)
  }

  private val controller = Robolectric.buildActivity(MainActivity::class.java)
  private lateinit var activity: MainActivity
  private lateinit var module: ApkInstallerModule
  private lateinit var update: File

  @Before
  fun startApp() {
    activity = controller.setup().get()
    val context = (activity.application as MainApplication).reactHost.currentReactContext
    module = context.getNativeModule("ApkInstaller") as ApkInstallerModule
    // The file goes under the cache's updates folder so the installer intent can carry the content
    // URI checked below. Its three bytes are not an APK, so inspectApk rejects it as invalid.
    update = File(context.cacheDir, "updates/update.apk").apply { parentFile!!.mkdirs(); writeText("apk") }
    shadowOf(activity.packageManager).setCanRequestPackageInstalls(true)
  }

  private fun run(job: (Promise) -> Unit) = Result().also(job)

  private fun install() = run { module.installApk(update.path, it) }

  @Test
  fun getInstalledVersionReadsTheManifest() {
    val version = run(module::getInstalledVersion).value
    // Numbers come back as doubles, so versionCode 1 is compared as 1.0.
    assertEquals(mapOf("packageName" to "com.dalronex.app", "versionCode" to 1.0, "versionName" to "1.0"), version)
  }

  @Test
  fun inspectApkReadsPackageAndVersion() {
    // The expected versionCode is above Int.MAX_VALUE, so it must survive being read wider than an
    // Int.
    val info = run { module.inspectApk("target/test-apks/update.apk", it) }.value
    assertEquals(
        mapOf("packageName" to "com.dalronex.app.sample", "versionCode" to 4294967301.0, "versionName" to "2.0.0"),
        info,
    )
    assertEquals("E_FILE_NOT_FOUND", run { module.inspectApk("target/none.apk", it) }.code)
    assertEquals("E_APK_INVALID", run { module.inspectApk(update.path, it) }.code)
  }

  @Test
  fun canRequestPackageInstallsFollowsThePackageManager() {
    assertEquals(true, run(module::canRequestPackageInstalls).value)
    // Turning the permission off after the first call shows that the answer is read again on each
    // call.
    shadowOf(activity.packageManager).setCanRequestPackageInstalls(false)
    assertEquals(false, run(module::canRequestPackageInstalls).value)
  }

  @Test
  fun openInstallPermissionSettingsStartsTheSettingsScreen() {
    run(module::openInstallPermissionSettings)
    val settings = shadowOf(activity).nextStartedActivity
    assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.action)
    assertEquals(Uri.parse("package:com.dalronex.app"), settings.data)

    // Destroying the activity clears the context's current activity, so the module has to start
    // settings from the application context, which needs FLAG_ACTIVITY_NEW_TASK.
    controller.pause().stop().destroy()
    run(module::openInstallPermissionSettings)
    val fromContext = shadowOf(activity.application).nextStartedActivity
    assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, fromContext.flags and Intent.FLAG_ACTIVITY_NEW_TASK)

    // With checks on, Robolectric throws ActivityNotFoundException when nothing resolves the
    // intent, and the module reports that as E_NO_ACTIVITY.
    shadowOf(activity.application).checkActivities(true)
    assertEquals("E_NO_ACTIVITY", run(module::openInstallPermissionSettings).code)
  }

  @Test
  fun installApkSettlesWithTheInstallersResult() {
    // The same flow runs three times: RESULT_OK resolves installed, RESULT_CANCELED resolves
    // cancelled, and any other code (1 here) rejects. Each run starting a new request also shows
    // that the previous one was released.
    val results =
        listOf(Activity.RESULT_OK, Activity.RESULT_CANCELED, 1).map { resultCode ->
          val promise = install()
          val request = shadowOf(activity).nextStartedActivityForResult
          assertEquals(19985, request.requestCode)
          assertEquals(Intent.ACTION_INSTALL_PACKAGE, request.intent.action)
          assertEquals(Uri.parse("content://com.dalronex.app.updater.fileprovider/updates/update.apk"), request.intent.data)
          assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, request.intent.flags)
          // The same extra goes with every run, so the three outcomes differ only by resultCode.
          val data = Intent().putExtra("android.intent.extra.INSTALL_RESULT", -3)
          // The result goes to the activity's onActivityResult, then through the stub delegate and
          // host to the context's listeners, where the module's listener can settle the promise.
          shadowOf(activity).receiveResult(request.intent, resultCode, data)
          promise.value ?: promise.code
        }
    assertEquals(listOf("installed", "cancelled", "E_INSTALL_FAILED"), results)
  }

  @Test
  fun installApkRefusesWhatItCannotInstall() {
    assertEquals("E_FILE_NOT_FOUND", run { module.installApk("target/none.apk", it) }.code)
    val outside = File(activity.filesDir, "update.apk").apply { writeText("apk") }
    // This file exists but lies in filesDir, outside the shared root, and is still reported as not
    // found.
    assertEquals("E_FILE_NOT_FOUND", run { module.installApk(outside.path, it) }.code)
    shadowOf(activity.packageManager).setCanRequestPackageInstalls(false)
    assertEquals("E_PERMISSION", install().code)
    shadowOf(activity.packageManager).setCanRequestPackageInstalls(true)

    // Nothing is fed back, so this install stays pending. While it waits, a second one is refused
    // with E_BUSY, and invalidate rejects the waiting one with E_CANCELLED.
    val pending = install()
    assertEquals("E_BUSY", install().code)
    module.invalidate()
    assertEquals("E_CANCELLED", pending.code)

    controller.pause().stop().destroy()
    assertEquals("E_NO_ACTIVITY", install().code)
  }

  @Test
  fun installApkFallsBackToAViewer() {
    shadowOf(activity.application).checkActivities(true)
    assertEquals("E_NO_ACTIVITY", install().code)

    // Registering a viewer for ACTION_VIEW of the APK MIME type over content URIs gives the module
    // a fallback. It starts the viewer and resolves launched at once.
    val viewer = ComponentName("com.example.viewer", "Viewer")
    shadowOf(activity.packageManager).addActivityIfNotPresent(viewer)
    val filter = IntentFilter(Intent.ACTION_VIEW, "application/vnd.android.package-archive")
    filter.addCategory(Intent.CATEGORY_DEFAULT)
    filter.addDataScheme("content")
    shadowOf(activity.packageManager).addIntentFilterForActivity(viewer, filter)
    assertEquals("launched", install().value)
  }
}
