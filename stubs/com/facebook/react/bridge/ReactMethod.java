// Stand-in for React Native's ReactMethod: marks a module method that JavaScript may call.
package com.facebook.react.bridge;

/**
 * This stub has no runtime retention, unlike React Native's annotation.
 */
public @interface ReactMethod {}
