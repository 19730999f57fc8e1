// Stand-in for the PackageList that React Native's build generates: the autolinked packages. No
// third-party native package is linked in this app, so the list is empty.
package com.facebook.react;

import android.app.Application;
import java.util.ArrayList;

public class PackageList {
  public PackageList(Application application) {}

  public ArrayList<ReactPackage> getPackages() {
    // Empty here, while React Native's list holds MainReactPackage.
    return new ArrayList<>();
  }
}
