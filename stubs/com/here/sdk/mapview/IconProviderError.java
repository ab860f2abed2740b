// Stand-in for the HERE SDK: error of icon creation.
package com.here.sdk.mapview;

public enum IconProviderError { ILLEGAL_ARGUMENT }
