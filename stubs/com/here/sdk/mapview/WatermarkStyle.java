// Stand-in for the HERE SDK: style of the map watermark.
package com.here.sdk.mapview;

public enum WatermarkStyle { DARK, LIGHT }
