// Stand-in for React Native's ReactNativeApplicationEntryPoint: there are no native libraries to
// load here, so it only turns the new architecture on.
package com.facebook.react

import android.content.Context
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint

object ReactNativeApplicationEntryPoint {
  @JvmStatic
  fun loadReactNative(context: Context) {
    DefaultNewArchitectureEntryPoint.load()
  }
}
