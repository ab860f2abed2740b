/*
 * Wraps a single Bitmap. Equality and hashing delegate entirely to the bitmap's own equals and
 * hashCode, so two icons match exactly when their bitmaps do.
 */
package trucker.common.maps.model;

import android.graphics.Bitmap;

public final class RestrictionIcon {
    public final Bitmap image;

    public RestrictionIcon(Bitmap bitmap) {
        this.image = bitmap;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof RestrictionIcon) && this.image.equals(((RestrictionIcon) obj).image);
        }
        return true;
    }

    public final int hashCode() {
        return this.image.hashCode();
    }

    public final String toString() {
        return "RestrictionIcon(image=" + this.image + ")";
    }
}
