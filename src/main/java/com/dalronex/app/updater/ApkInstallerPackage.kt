/*
 * Each call with the matching name builds a new ApkInstallerModule on the given context, and any
 * other name gets null, so the lookup can move on to other packages.
 */
package com.dalronex.app.updater

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext

/** Gives React Native the app's [ApkInstallerModule] under [ApkInstallerModule.NAME]. */
class ApkInstallerPackage : ReactPackage {
    override fun getModule(name: String, reactContext: ReactApplicationContext): NativeModule? =
        if (name == ApkInstallerModule.NAME) ApkInstallerModule(reactContext) else null
}
