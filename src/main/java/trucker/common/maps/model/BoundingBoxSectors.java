/*
 * Groups four BoundingBox values as top-left, top-right, bottom-left and bottom-right sectors,
 * with value equality, hashing and a string form that all take the four in that order.
 */
package trucker.common.maps.model;

public final class BoundingBoxSectors {
    public final BoundingBox bottomLeft;
    public final BoundingBox bottomRight;
    public final BoundingBox topLeft;
    public final BoundingBox topRight;

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BoundingBoxSectors)) {
            return false;
        }
        BoundingBoxSectors boundingBoxSectors = (BoundingBoxSectors) obj;
        // Compares the boxes field by field with BoundingBox.equals; a null field in this object
        // throws NullPointerException.
        return this.topLeft.equals(boundingBoxSectors.topLeft) && this.topRight.equals(boundingBoxSectors.topRight) && this.bottomLeft.equals(boundingBoxSectors.bottomLeft) && this.bottomRight.equals(boundingBoxSectors.bottomRight);
    }

    public int hashCode() {
        // Folds the four box hashes in the same order equals compares them, multiplying by 31 at
        // each step, so equal objects give equal hashes.
        return (((((this.topLeft.hashCode() * 31) + this.topRight.hashCode()) * 31) + this.bottomLeft.hashCode()) * 31) + this.bottomRight.hashCode();
    }

    public String toString() {
        return "BoundingBoxSectors(topLeft=" + this.topLeft + ", topRight=" + this.topRight + ", bottomLeft=" + this.bottomLeft + ", bottomRight=" + this.bottomRight + ")";
    }

    public BoundingBoxSectors(BoundingBox topLeft, BoundingBox topRight, BoundingBox bottomLeft, BoundingBox bottomRight) {
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomLeft = bottomLeft;
        this.bottomRight = bottomRight;
    }
}
