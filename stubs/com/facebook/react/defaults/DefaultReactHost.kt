// Stand-in for React Native's DefaultReactHost: one ReactHost per process.
package com.facebook.react.defaults

import android.content.Context
import com.facebook.react.ReactHost
import com.facebook.react.ReactPackage

object DefaultReactHost {
  private var reactHost: ReactHost? = null

  @JvmStatic
  fun getDefaultReactHost(context: Context, packageList: List<ReactPackage>): ReactHost {
    // A process has one application; Robolectric makes a new one for each test in the same JVM.
    val host =
        reactHost?.takeIf { it.currentReactContext.baseContext === context }
            ?: ReactHost(context, packageList)
    reactHost = host
    return host
  }
}
