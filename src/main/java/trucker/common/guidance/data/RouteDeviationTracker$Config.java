package trucker.common.guidance.data;

/**
 * Value class for tracker thresholds; equality and hash cover all five fields.
 */
public final class RouteDeviationTracker$Config {
    public final int maxReturnAttempts;
    public final double distanceIncreaseMeters;
    public final double headingDeltaDegrees;
    public final double minSpeedMetersPerSecond;
    public final double deviationFloorMeters;

    public RouteDeviationTracker$Config(
            int maxReturnAttempts,
            double distanceIncreaseMeters,
            double headingDeltaDegrees,
            double minSpeedMetersPerSecond,
            double deviationFloorMeters) {
        this.maxReturnAttempts = maxReturnAttempts;
        this.distanceIncreaseMeters = distanceIncreaseMeters;
        this.headingDeltaDegrees = headingDeltaDegrees;
        this.minSpeedMetersPerSecond = minSpeedMetersPerSecond;
        this.deviationFloorMeters = deviationFloorMeters;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof RouteDeviationTracker$Config)) return false;
        RouteDeviationTracker$Config that = (RouteDeviationTracker$Config) obj;
        if (maxReturnAttempts != that.maxReturnAttempts) return false;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike ==,
        // which keeps equals consistent with Double.hashCode.
        if (Double.compare(distanceIncreaseMeters, that.distanceIncreaseMeters) != 0) return false;
        if (Double.compare(headingDeltaDegrees, that.headingDeltaDegrees) != 0) return false;
        if (Double.compare(minSpeedMetersPerSecond, that.minSpeedMetersPerSecond) != 0)
            return false;
        if (Double.compare(deviationFloorMeters, that.deviationFloorMeters) != 0) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // Hashes fields in the same order equals checks them; adding or removing a field means
        // changing equals, hashCode and toString together.
        int result = Integer.hashCode(maxReturnAttempts);
        result = 31 * result + Double.hashCode(distanceIncreaseMeters);
        result = 31 * result + Double.hashCode(headingDeltaDegrees);
        result = 31 * result + Double.hashCode(minSpeedMetersPerSecond);
        result = 31 * result + Double.hashCode(deviationFloorMeters);
        return result;
    }

    @Override
    public final String toString() {
        String result =
                "Config(maxReturnAttempts="
                        + maxReturnAttempts
                        + ", distanceIncreaseMeters="
                        + distanceIncreaseMeters
                        + ", headingDeltaDegrees="
                        + headingDeltaDegrees
                        + ", minSpeedMetersPerSecond="
                        + minSpeedMetersPerSecond
                        + ", deviationFloorMeters="
                        + deviationFloorMeters
                        + ")";
        return result;
    }
}
