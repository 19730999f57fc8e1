// Stand-in for React Native's ReactApplicationContext: the application context that native modules
// see, with the foreground activity and the activity results that the host hands on.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import java.util.concurrent.CopyOnWriteArraySet;
import javax.annotation.Nullable;

public class ReactApplicationContext extends ContextWrapper {
  private final CopyOnWriteArraySet<BaseActivityEventListener> activityEventListeners =
      new CopyOnWriteArraySet<>();
  /**
   * Held strongly here, while React Native's context keeps it in a WeakReference.
   */
  private @Nullable Activity currentActivity;

  public ReactApplicationContext(Context base) {
    super(base);
  }

  public @Nullable Activity getCurrentActivity() {
    return currentActivity;
  }

  public void addActivityEventListener(BaseActivityEventListener listener) {
    activityEventListeners.add(listener);
  }

  public void removeActivityEventListener(BaseActivityEventListener listener) {
    activityEventListeners.remove(listener);
  }

  /** The module of that name; none here: the host's context finds its packages' modules. */
  public @Nullable NativeModule getNativeModule(String moduleName) {
    return null;
  }

  public void onHostResume(@Nullable Activity activity) {
    // Only records the activity, while React Native's also notifies lifecycle event listeners.
    currentActivity = activity;
  }

  public void onHostDestroy() {
    currentActivity = null;
  }

  public void onActivityResult(Activity activity, int requestCode, int resultCode, @Nullable Intent data) {
    for (BaseActivityEventListener listener : activityEventListeners) {
      listener.onActivityResult(activity, requestCode, resultCode, data);
    }
  }
}
