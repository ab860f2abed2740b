// Stand-in for the HERE SDK: kind of content a custom layer draws.
package com.here.sdk.mapview;

public enum MapContentType { RASTER_IMAGE }
