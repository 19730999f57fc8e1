package com.dalronex.app

import android.os.Bundle
import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import com.facebook.react.defaults.DefaultReactActivityDelegate

/**
 * The host activity for the New Architecture.
 *
 *  - [onCreate] applies the app's theme and passes `null` as the saved
 *    instance state, so no previous state is restored.
 *  - [getMainComponentName] and [createReactActivityDelegate] tell React Native
 *    which component to mount and supply a delegate for the new renderer.
 */
class MainActivity : ReactActivity() {
  /**
   * Because super.onCreate gets null, anything the system saved is ignored and the screen always
   * starts fresh. setTheme has to run before super.onCreate for the window to use AppTheme.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    // Set the theme to AppTheme before onCreate.
    setTheme(R.style.AppTheme)
    // Saved state is deliberately not restored.
    super.onCreate(null)
  }

  /**
   * Returns the name of the main component registered from JavaScript. This is used to schedule
   * rendering of the component.
   */
  override fun getMainComponentName(): String = "DalroNex"

  /**
   * Returns the instance of the [ReactActivityDelegate]. We use [DefaultReactActivityDelegate]
   * which allows you to enable New Architecture with a single boolean flags [fabricEnabled]
   */
  override fun createReactActivityDelegate(): ReactActivityDelegate =
      DefaultReactActivityDelegate(this, mainComponentName, DefaultNewArchitectureEntryPoint.fabricEnabled)

}
