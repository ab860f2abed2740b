/*
 * Turns a HERE school zone warning plus the remaining route distance into a SchoolZoneWarning, or
 * null when the zone starts beyond the end of the route. Unlike the safety camera converter there
 * is no type filter: every zone within range is converted. The result carries the zone's speed
 * limit, its Ahead, Passed or Reached state and the route distance left after it. Input is the
 * value holder the listener builds from the first warning and the truncated remaining distance.
 */
package trucker.feature.guidance.alert.data;

import trucker.library.error.Errors;
import com.here.sdk.navigation.DistanceType;
import com.here.sdk.navigation.SchoolZoneWarning;

import trucker.common.unit.model.Distance;
import trucker.common.unit.model.Speed;
import trucker.feature.guidance.alert.model.DistanceType.Ahead;
import trucker.feature.guidance.alert.model.DistanceType.Passed;
import trucker.feature.guidance.alert.model.DistanceType.Reached;
import trucker.feature.guidance.alert.model.GuidanceWarning;
import trucker.feature.guidance.alert.model.SchoolZone;
import trucker.library.architecture.data.DomainConverter;

public final class SchoolZoneConverter
        implements DomainConverter {

    public static GuidanceWarning.SchoolZoneWarning toDomain(Input input) {
        trucker.feature.guidance.alert.model.DistanceType type;
        SchoolZoneWarning schoolZoneWarning = input.warning;
        // Worked example: 3000 m of route left and a zone 800.4 m away gives 800 and 2200; a zone
        // 3500 m away gives -500 and null. A result of exactly 0 is still kept.
        int distanceToSchoolZone = (int) schoolZoneWarning.distanceToSchoolZoneInMeters;
        int remainingDistance = input.remainDistanceInMeters - distanceToSchoolZone;
        if (remainingDistance < 0) {
            return null;
        }
        // The speed limit is in meters per second and is wrapped into the SchoolZone model.
        double d = schoolZoneWarning.speedLimitInMetersPerSecond;
        DistanceType distanceType = schoolZoneWarning.distanceType;
        switch (distanceType) {
            case AHEAD:
                // Only AHEAD records the distance to the zone.
                type = new Ahead(new Distance(distanceToSchoolZone));
                break;
            case PASSED:
                type = Passed.INSTANCE;
                break;
            case REACHED:
                type = Reached.INSTANCE;
                break;
            default:
                // An unmatched distance state yields null, which the listener passes to update,
                // removing the entry.
                Errors.noWhenBranch();
                return null;
        }
        return new GuidanceWarning.SchoolZoneWarning(new SchoolZone(new Speed(d)), type, new Distance(remainingDistance));
    }

    @Override // trucker.library.architecture.data.DomainConverter
    public final Object toDomain(Object o) {
        // Generic entry point; the argument must be an Input or the cast fails.
        return toDomain((Input) o);
    }

    public static final class Input {
        public final int remainDistanceInMeters;
        public final SchoolZoneWarning warning;

        /**
         * Takes the warning first, then the remaining distance in whole meters.
         */
        public Input(SchoolZoneWarning warning, int remainDistanceInMeters) {
            this.warning = warning;
            this.remainDistanceInMeters = remainDistanceInMeters;
        }

        @Override
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof Input)) {
                return false;
            }
            Input input = (Input) other;
            // Both fields take part in equality, and hashCode below mixes the same two.
            return this.warning.equals(input.warning) && this.remainDistanceInMeters == input.remainDistanceInMeters;
        }

        @Override
        public final String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("Input(warning=");
            sb.append(this.warning);
            sb.append(", remainDistanceInMeters=");
            sb.append(this.remainDistanceInMeters);
            sb.append(')');
            return sb.toString();
        }

        @Override
        public final int hashCode() {
            int hashCode = this.warning.hashCode();
            return (hashCode * 31) + Integer.hashCode(this.remainDistanceInMeters);
        }
    }
}
