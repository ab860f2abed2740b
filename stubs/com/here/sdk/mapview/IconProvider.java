// Stand-in for the HERE SDK: draws icons for picked map content: a vehicle restriction becomes a
// round sign with its limit as text.
package com.here.sdk.mapview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import com.here.sdk.core.Size2D;
import com.here.sdk.transport.VehicleRestriction;
import java.util.Locale;

public final class IconProvider {
    public interface IconCallback {
        void onCreateIconReply(Bitmap bitmap, String description, IconProviderError error);
    }

    private final MapContext mapContext;

    public IconProvider(MapContext mapContext) { this.mapContext = mapContext; }

    /**
     * In this stub the callback runs before the method returns, and the asset type is never read;
     * the HERE SDK replies asynchronously and draws its own restriction sign instead of a plain
     * circle with text.
     */
    public void createVehicleRestrictionIcon(PickMapContentResult.VehicleRestrictionResult result, MapScheme scheme,
                                             IconProviderAssetType assetType, Size2D size, IconCallback callback) {
        if (result == null || result.vehicleRestriction == null || size == null || size.width < 1 || size.height < 1) {
            callback.onCreateIconReply(null, null, IconProviderError.ILLEGAL_ARGUMENT);
            return;
        }
        String text = label(result.vehicleRestriction);
        Bitmap bitmap = Bitmap.createBitmap((int) size.width, (int) size.height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        float r = (float) Math.min(size.width, size.height) / 2;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(scheme == MapScheme.NORMAL_NIGHT ? 0xFF303030 : 0xFFFFFFFF);
        canvas.drawCircle(r, r, r, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(r / 5);
        paint.setColor(0xFFD32F2F);
        canvas.drawCircle(r, r, r - r / 10, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(scheme == MapScheme.NORMAL_NIGHT ? 0xFFFFFFFF : 0xFF000000);
        paint.setTextSize(r * 0.6f);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, r, r + r * 0.2f, paint);
        callback.onCreateIconReply(bitmap, text, null);
    }

    private static String label(VehicleRestriction v) {
        if (v.restriction != null && v.restriction.type != null && v.restriction.value != null) {
            int value = v.restriction.value.min;
            switch (v.restriction.type) {
                case HEIGHT: case WIDTH: case LENGTH: case DISTANCE_BETWEEN_AXLES: case KINGPIN_TO_REAR_AXLE_DISTANCE_IN_CENTIMETERS:
                    return String.format(Locale.US, "%.1fm", value / 100.0);
                case WHEELS_PER_AXLE:
                    return String.valueOf(value);
                default:
                    return String.format(Locale.US, "%.1ft", value / 1000.0);
            }
        }
        if (v.hazmatRestriction != null) return "HAZ";
        if (v.trailerCount != null) return v.trailerCount.min + "T";
        if (v.axleCount != null) return v.axleCount.min + "A";
        return "!";
    }
}
