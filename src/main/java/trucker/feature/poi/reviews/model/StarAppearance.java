/*
 * Value pair of a star image resource id and a colour resource id, with equality and hashing based
 * on both ints.
 */
package trucker.feature.poi.reviews.model;

public final class StarAppearance {
    public final int colorId;
    public final int imageId;

    /**
     * Takes imageId before colorId, the reverse of the field order, so swapping the arguments
     * compiles but gives wrong resources.
     */
    public StarAppearance(int imageId, int colorId) {
        this.imageId = imageId;
        this.colorId = colorId;
    }

    public String toString() {
        int imageId = this.imageId;
        int colorId = this.colorId;
        return "StarAppearance(imageId=" + imageId + ", colorId=" + colorId + ")";
    }

    public int hashCode() {
        // imageId·31 + colorId; for example imageId 2 and colorId 5 give 2·31 + 5 = 67.
        return Integer.hashCode(this.colorId) + (Integer.hashCode(this.imageId) * 31);
    }

    /**
     * Equal only when both imageId and colorId match; comparing imageId first returns false early.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StarAppearance)) {
            return false;
        }
        StarAppearance starAppearance = (StarAppearance) obj;
        if (this.imageId != starAppearance.imageId) {
            return false;
        }
        return this.colorId == starAppearance.colorId;
    }
}
