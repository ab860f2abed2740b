// Stand-in for the HERE SDK: line end shape of polylines.
package com.here.sdk.mapview;

public enum LineCap { ROUND }
