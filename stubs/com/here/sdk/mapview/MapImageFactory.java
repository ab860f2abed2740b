// Stand-in for the HERE SDK: makes marker images from bitmaps and drawable resources.
package com.here.sdk.mapview;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public final class MapImageFactory {
    private MapImageFactory() {}

    public static MapImage fromBitmap(Bitmap bitmap) { return new MapImage(bitmap); }

    public static MapImage fromResource(Resources resources, int resourceId) {
        Drawable d = resources.getDrawable(resourceId, null);
        Bitmap b = Bitmap.createBitmap(Math.max(1, d.getIntrinsicWidth()), Math.max(1, d.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        d.setBounds(0, 0, b.getWidth(), b.getHeight());
        d.draw(new Canvas(b));
        return new MapImage(b);
    }
}
