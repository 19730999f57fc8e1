// Stand-in for React Native's NativeModule: what a ReactPackage gives and a context looks up by name.
package com.facebook.react.bridge;

public interface NativeModule {
  String getName();
}
