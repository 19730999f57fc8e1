package com.dalronex.app

import android.app.Application
import com.dalronex.app.updater.ApkInstallerPackage
import com.facebook.react.PackageList
import com.facebook.react.ReactApplication
import com.facebook.react.ReactHost
import com.facebook.react.ReactNativeApplicationEntryPoint.loadReactNative
import com.facebook.react.defaults.DefaultReactHost

/** The application layer: hosts React Native for this process. */
class MainApplication : Application(), ReactApplication {

  /**
   * Built once, on first access.
   */
  override val reactHost: ReactHost by lazy {
    // The list must be complete before getDefaultReactHost receives it, which is why
    // ApkInstallerPackage is added here.
    val packages = PackageList(this).packages
    // The app's own native module package, added to the autolinked ones.
    packages.add(ApkInstallerPackage())
    DefaultReactHost.getDefaultReactHost(
        context = applicationContext,
        packageList = packages,
    )
  }

  override fun onCreate() {
    super.onCreate()
    // Runs once per process, after the Application itself is set up.
    loadReactNative(this)
  }
}
