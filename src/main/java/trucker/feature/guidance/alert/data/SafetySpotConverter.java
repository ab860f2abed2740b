package trucker.feature.guidance.alert.data;

import trucker.library.error.Errors;
import com.here.sdk.navigation.DistanceType;
import com.here.sdk.navigation.SafetyCameraType;
import com.here.sdk.navigation.SafetyCameraWarning;

import trucker.common.unit.model.Distance;
import trucker.common.unit.model.Speed;
import trucker.feature.guidance.alert.model.DistanceType$Ahead;
import trucker.feature.guidance.alert.model.DistanceType$Passed;
import trucker.feature.guidance.alert.model.DistanceType$Reached;
import trucker.feature.guidance.alert.model.GuidanceWarning$SafetySpotWarning;
import trucker.feature.guidance.alert.model.SafetySpot;
import trucker.feature.guidance.alert.model.SafetySpot$Type;
import trucker.library.architecture.data.DomainConverter;

/**
 * Converts a HERE safety camera warning plus the remaining route distance into a
 * SafetySpotWarning. Returns null when the camera should not be shown.
 */
public final class SafetySpotConverter
        implements DomainConverter {

    public static GuidanceWarning$SafetySpotWarning toDomain(SafetySpotConverter$Input input) {
        SafetySpot$Type type;
        trucker.feature.guidance.alert.model.DistanceType type2;
        SafetyCameraWarning safetyCameraWarning = input.warning;

        SafetyCameraType warning = safetyCameraWarning.type;

        // Only these three camera types are shown. Any other type returns null, and the listener
        // then clears the safety camera entry.
        switch (warning) {
            case RED_LIGHT_AND_SPEED:
                type = SafetySpot$Type.SpeedAndRedLightCamera;
                break;
            case SPEED:
                type = SafetySpot$Type.SpeedCamera;
                break;
            case RED_LIGHT:
                type = SafetySpot$Type.RedLightCamera;
                break;
            default:
                return null;
        }

        int distanceToCamera = (int) safetyCameraWarning.distanceToCameraInMeters;
        // Example: 3000 m remaining and a camera 800 m ahead give 2200 m. A negative value means
        // the camera is beyond the remaining distance.
        int remainingDistance = input.remainDistanceInMeters - distanceToCamera;
        if (remainingDistance < 0) {
            return null;
        }

        // The speed limit is kept in meters per second. It is wrapped in Speed, not converted.
        double d = safetyCameraWarning.speedLimitInMetersPerSecond;
        DistanceType distanceType = safetyCameraWarning.distanceType;

        switch (distanceType) {
            case AHEAD:
                type2 = new DistanceType$Ahead(new Distance(distanceToCamera));
                break;
            case PASSED:
                type2 = DistanceType$Passed.INSTANCE;
                break;
            case REACHED:
                type2 = DistanceType$Reached.INSTANCE;
                break;
            default:
                // An unlisted distance type also returns null, so the entry is removed rather than
                // kept.
                Errors.noWhenBranch();
                return null;
        }

        SafetySpot safetySpot2 = new SafetySpot(type, new Speed(d));
        return new GuidanceWarning$SafetySpotWarning(safetySpot2, type2, new Distance(remainingDistance));
    }

    @Override // trucker.library.architecture.data.DomainConverter
    public final Object toDomain(Object o) {
        return toDomain((SafetySpotConverter$Input) o);
    }
}
