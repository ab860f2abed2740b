/*
 * One restriction entry: its kind, two int measures and a geometry list, compared by value.
 */
package trucker.common.route.model;

import java.util.List;

public final class RouteRestriction {
    public final CalculatedRouteTruckRestrictions type;
    public final int length;
    public final int distanceTo;
    public final List geometry;

    public RouteRestriction(CalculatedRouteTruckRestrictions type, int length, int distanceTo, List geometry) {
        this.type = type;
        this.length = length;
        this.distanceTo = distanceTo;
        this.geometry = geometry;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // geometry must be non-null. Its list comparison is order-sensitive, so the same points
        // reversed make the restrictions unequal.
        return (obj instanceof RouteRestriction) && this.type == ((RouteRestriction) obj).type && this.length == ((RouteRestriction) obj).length && this.distanceTo == ((RouteRestriction) obj).distanceTo && this.geometry.equals(((RouteRestriction) obj).geometry);
    }

    @Override
    public final int hashCode() {
        // Folds type, length, distanceTo and geometry with factor 31. The enum's hashCode is
        // identity-based, so these hash values can differ between runs even though equals gives
        // the same answer every time.
        return this.geometry.hashCode() + ((Integer.hashCode(this.distanceTo) + ((Integer.hashCode(this.length) + (this.type.hashCode() * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "RouteRestriction(type=" + this.type + ", length=" + this.length + ", distanceTo=" + this.distanceTo + ", geometry=" + this.geometry + ")";
    }
}
