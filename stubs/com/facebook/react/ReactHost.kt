// Stand-in for React Native's ReactHost. There is no JavaScript engine here: the host holds the
// packages and one context, hands the activity's lifecycle and results to that context, and makes
// each module on first look-up by name, then keeps it.
package com.facebook.react

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext

class ReactHost(context: Context, private val packages: List<ReactPackage>) {
  private val modules = HashMap<String, NativeModule>()

  val currentReactContext: ReactApplicationContext =
      object : ReactApplicationContext(context) {
        override fun getNativeModule(moduleName: String): NativeModule? =
            modules[moduleName]
                ?: packages
                    .firstNotNullOfOrNull { it.getModule(moduleName, this) }
                    ?.also { modules[moduleName] = it }
      }

  fun onHostResume(activity: Activity?) = currentReactContext.onHostResume(activity)

  fun onHostDestroy(activity: Activity?) {
    if (activity === currentReactContext.currentActivity) currentReactContext.onHostDestroy()
  }

  fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) =
      currentReactContext.onActivityResult(activity, requestCode, resultCode, data)
}
