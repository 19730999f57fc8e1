// Stand-in for React Native's ReactActivityDelegate: joins an activity to the application's
// ReactHost. There is no renderer here, so loading the main component draws nothing.
package com.facebook.react;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class ReactActivityDelegate {
  private final Activity activity;
  private final String mainComponentName;

  public ReactActivityDelegate(Activity activity, String mainComponentName) {
    this.activity = activity;
    this.mainComponentName = mainComponentName;
  }

  public String getMainComponentName() {
    return mainComponentName;
  }

  protected ReactHost getReactHost() {
    return ((ReactApplication) activity.getApplication()).getReactHost();
  }

  public void onCreate(Bundle savedInstanceState) {
    loadApp(mainComponentName);
  }

  /** Starts the host; a renderer would mount the component registered as appKey. */
  protected void loadApp(String appKey) {
    getReactHost();
  }

  public void onResume() {
    getReactHost().onHostResume(activity);
  }

  public void onDestroy() {
    getReactHost().onHostDestroy(activity);
  }

  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    getReactHost().onActivityResult(activity, requestCode, resultCode, data);
  }
}
