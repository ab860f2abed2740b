package trucker.feature.guidance.alert.data;

import trucker.library.error.Errors;
import com.here.sdk.navigation.DistanceType;
import com.here.sdk.navigation.SchoolZoneWarning;

import trucker.common.unit.model.Distance;
import trucker.common.unit.model.Speed;
import trucker.feature.guidance.alert.model.DistanceType$Ahead;
import trucker.feature.guidance.alert.model.DistanceType$Passed;
import trucker.feature.guidance.alert.model.DistanceType$Reached;
import trucker.feature.guidance.alert.model.GuidanceWarning$SchoolZoneWarning;
import trucker.feature.guidance.alert.model.SchoolZone;
import trucker.library.architecture.data.DomainConverter;

/**
 * Converts a HERE school zone warning plus the remaining route distance into a SchoolZoneWarning,
 * or null when it should not be shown.
 */
public final class SchoolZoneConverter
        implements DomainConverter {

    public static GuidanceWarning$SchoolZoneWarning toDomain(SchoolZoneConverter$Input input) {
        trucker.feature.guidance.alert.model.DistanceType type;
        SchoolZoneWarning schoolZoneWarning = input.warning;
        int distanceToSchoolZone = (int) schoolZoneWarning.distanceToSchoolZoneInMeters;
        // Example: 2000 m remaining and a zone 500 m ahead give 1500 m. A negative value returns
        // null and clears the entry.
        int remainingDistance = input.remainDistanceInMeters - distanceToSchoolZone;
        if (remainingDistance < 0) {
            return null;
        }
        // The speed limit stays in meters per second inside Speed.
        double d = schoolZoneWarning.speedLimitInMetersPerSecond;
        DistanceType distanceType = schoolZoneWarning.distanceType;
        switch (distanceType) {
            case AHEAD:
                type = new DistanceType$Ahead(new Distance(distanceToSchoolZone));
                break;
            case PASSED:
                type = DistanceType$Passed.INSTANCE;
                break;
            case REACHED:
                type = DistanceType$Reached.INSTANCE;
                break;
            default:
                Errors.noWhenBranch();
                // Unlike the inline danger zone path, an unknown type here returns null, so the
                // listener removes the entry.
                return null;
        }
        return new GuidanceWarning$SchoolZoneWarning(new SchoolZone(new Speed(d)), type, new Distance(remainingDistance));
    }

    @Override // trucker.library.architecture.data.DomainConverter
    public final Object toDomain(Object o) {
        return toDomain((SchoolZoneConverter$Input) o);
    }
}
