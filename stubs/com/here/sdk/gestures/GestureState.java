// Stand-in for the HERE SDK: phase of a map gesture.
package com.here.sdk.gestures;

public enum GestureState { BEGIN, UPDATE, END, CANCEL }
