/*
 * Pairs a Distance with a Tta and compares the pair by value.
 */
package trucker.common.route.model;

import trucker.common.unit.model.Distance;
import trucker.common.unit.model.Tta;

public final class SimpleRoute {
    public final Distance distance;
    public final Tta tta;

    public SimpleRoute(Distance distance, Tta tta) {
        this.distance = distance;
        this.tta = tta;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SimpleRoute)) {
            return false;
        }
        return this.distance.equals(((SimpleRoute) obj).distance) && this.tta.equals(((SimpleRoute) obj).tta);
    }

    @Override
    public final int hashCode() {
        // The hash combines the distance's meter count with tta.duration's hash. For example, 1000
        // meters gives 31000 plus that duration hash. equals instead delegates to Distance.equals
        // and Tta.equals.
        int distanceMeters = this.distance.getMeters();
        return this.tta.duration.hashCode() + (Integer.hashCode(distanceMeters) * 31);
    }

    @Override
    public final String toString() {
        return "SimpleRoute(distance=" + this.distance + ", tta=" + this.tta + ")";
    }
}
