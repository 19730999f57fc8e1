/*
 * Declares the bridge contract for a React Native module exposed as "ApkInstaller", which a
 * concrete subclass must implement; each exposed method answers JavaScript asynchronously through
 * its Promise instead of a return value.
 */
package com.dalronex.app.specs;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

public abstract class NativeApkInstallerSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "ApkInstaller";

  public NativeApkInstallerSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  @Nonnull
  public String getName() {
    // JavaScript looks the module up by this name, so changing NAME breaks existing callers.
    return NAME;
  }

  @ReactMethod
  public abstract void getInstalledVersion(Promise promise);

  @ReactMethod
  public abstract void inspectApk(String filePath, Promise promise);

  @ReactMethod
  public abstract void canRequestPackageInstalls(Promise promise);

  @ReactMethod
  public abstract void openInstallPermissionSettings(Promise promise);

  @ReactMethod
  public abstract void installApk(String filePath, Promise promise);
}
