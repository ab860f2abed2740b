// Stand-in for the HERE SDK: an image for map markers.
package com.here.sdk.mapview;

import android.graphics.Bitmap;

public final class MapImage {
    final Bitmap bitmap;

    MapImage(Bitmap bitmap) { this.bitmap = bitmap; }
}
