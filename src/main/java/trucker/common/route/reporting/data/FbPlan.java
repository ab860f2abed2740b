/*
 * Holds destination and origin coordinates, a flag for whether the origin is the current location,
 * a plannedAt Timestamp and a stage string, all compared by value.
 */
package trucker.common.route.reporting.data;

import com.google.firebase.Timestamp;

public final class FbPlan {
    public final FbCoordinate destination;
    public final FbCoordinate origin;
    public final boolean originIsCurrentLocation;
    public final Timestamp plannedAt;
    public final String stage;

    public FbPlan(FbCoordinate destination, FbCoordinate origin, boolean originIsCurrentLocation, Timestamp plannedAt, String stage) {
        this.destination = destination;
        this.origin = origin;
        this.originIsCurrentLocation = originIsCurrentLocation;
        this.plannedAt = plannedAt;
        this.stage = stage;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The coordinates compare through GeoPoint's equals, and the Timestamp and stage through
        // their own equals. Every reference field must be non-null.
        return (obj instanceof FbPlan) && this.destination.equals(((FbPlan) obj).destination) && this.origin.equals(((FbPlan) obj).origin) && this.originIsCurrentLocation == ((FbPlan) obj).originIsCurrentLocation && this.plannedAt.equals(((FbPlan) obj).plannedAt) && this.stage.equals(((FbPlan) obj).stage);
    }

    @Override
    public final int hashCode() {
        // Boolean.hashCode gives 1231 for true and 1237 for false, and the flag is then multiplied
        // by 31 twice. Switching the flag from false to true therefore lowers the hash by 6 * 961
        // = 5766, modulo int wrapping.
        return this.stage.hashCode() + ((this.plannedAt.hashCode() + ((Boolean.hashCode(this.originIsCurrentLocation) + ((this.origin.hashCode() + (this.destination.hashCode() * 31)) * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("FbPlan(destination=");
        sb.append(this.destination);
        sb.append(", origin=");
        sb.append(this.origin);
        sb.append(", originIsCurrentLocation=");
        sb.append(this.originIsCurrentLocation);
        sb.append(", plannedAt=");
        sb.append(this.plannedAt);
        sb.append(", stage=");
        sb.append(this.stage);
        sb.append(")");
        return sb.toString();
    }
}
