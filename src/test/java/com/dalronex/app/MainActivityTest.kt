/*
 * Starts MainActivity under Robolectric and checks what startup left behind: the new architecture
 * turned on, the app theme applied, the DalroNex component named, and the application's host
 * giving the app's own installer module for ApkInstaller.
 */
package com.dalronex.app

import com.dalronex.app.updater.ApkInstallerModule
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
  @Test
  fun startsTheAppWithTheInstallerModule() {
    // setup() runs create through resume, so the delegate and the host exist before the checks.
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    val application = activity.application as MainApplication

    assertTrue(DefaultNewArchitectureEntryPoint.fabricEnabled)
    assertEquals(R.style.AppTheme, shadowOf(activity).callGetThemeResId())
    assertEquals("DalroNex", activity.reactActivityDelegate.mainComponentName)
    assertTrue(application.reactHost.currentReactContext.getNativeModule("ApkInstaller") is ApkInstallerModule)
  }
}
