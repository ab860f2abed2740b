// Stand-in for the HERE SDK: border kinds.
package com.here.sdk.navigation;

public enum BorderCrossingType { COUNTRY, STATE }
