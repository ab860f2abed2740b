/*
 * Immutable pair of an int index and a double distance, compared and hashed by value.
 */
package trucker.feature.route.selection.model;

public final class DistanceSumWithIndex {

    public final int index;
    public final double distance;

    public DistanceSumWithIndex(int index, double distance) {
        this.index = index;
        this.distance = distance;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof DistanceSumWithIndex)) {
            return false;
        } else {
            DistanceSumWithIndex o = (DistanceSumWithIndex) other;
            if (index != o.index) {
                return false;
            } else {
                // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0,
                // matching Double.hashCode so equal objects hash alike.
                return Double.compare(distance, o.distance) == 0;
            }
        }
    }

    @Override
    public final int hashCode() {
        int result = Integer.hashCode(index);
        // Example: index 2 and distance 0.0 give 2 * 31 + 0 = 62.
        result = result * 31 + Double.hashCode(distance);
        return result;
    }

    @Override
    public final String toString() {
        return "DistanceSumWithIndex(index=" + index + ", distance=" + distance + ")";
    }
}
