/*
 * Pairs a fixed distance with a remaining distance that starts equal to it and can be reassigned
 * later. Equality and hashing cover both, so updating remainDistance changes how an instance
 * compares and hashes.
 */
package trucker.feature.guidance.alert.model;

import trucker.common.unit.model.Distance;

public final class DistanceType$Ahead implements DistanceType {

    public final Distance distance;

    public Distance remainDistance;

    public DistanceType$Ahead(Distance distance) {
        this.distance = distance;

        remainDistance = distance;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DistanceType$Ahead)) {
            return false;
        }
        DistanceType$Ahead o = (DistanceType$Ahead) other;
        return distance.equals(o.distance)
                && remainDistance.equals(o.remainDistance);
    }

    @Override
    public final int hashCode() {
        // Combines the whole meters of both values, so 500 m and 200 m hash to 31 * 500 + 200 =
        // 15700.
        int result = Integer.hashCode(distance.meters);
        result = 31 * result + Integer.hashCode(remainDistance.meters);
        return result;
    }

    @Override
    public final String toString() {
        return "Ahead(distance=" + distance + ", remainDistance=" + remainDistance + ")";
    }
}
