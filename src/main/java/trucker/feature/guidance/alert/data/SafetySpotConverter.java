package trucker.feature.guidance.alert.data;

import trucker.library.error.Errors;
import com.here.sdk.navigation.DistanceType;
import com.here.sdk.navigation.SafetyCameraType;
import com.here.sdk.navigation.SafetyCameraWarning;

import trucker.common.unit.model.Distance;
import trucker.common.unit.model.Speed;
import trucker.feature.guidance.alert.model.DistanceType.Ahead;
import trucker.feature.guidance.alert.model.DistanceType.Passed;
import trucker.feature.guidance.alert.model.DistanceType.Reached;
import trucker.feature.guidance.alert.model.GuidanceWarning;
import trucker.feature.guidance.alert.model.SafetySpot;
import trucker.feature.guidance.alert.model.SafetySpot$Type;
import trucker.library.architecture.data.DomainConverter;

public final class SafetySpotConverter
        implements DomainConverter {

    public static GuidanceWarning.SafetySpotWarning toDomain(Input input) {
        SafetySpot$Type type;
        trucker.feature.guidance.alert.model.DistanceType type2;
        SafetyCameraWarning safetyCameraWarning = input.warning;

        SafetyCameraType warning = safetyCameraWarning.type;

        // Only the three listed camera types produce a result; any other type returns null before
        // any distance is computed.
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

        // Worked example: 4000 m left on the route and a camera 2500.8 m away truncates to 2500
        // and leaves 1500; a camera 4200 m away gives -200 and null.
        int distanceToCamera = (int) safetyCameraWarning.distanceToCameraInMeters;
        int remainingDistance = input.remainDistanceInMeters - distanceToCamera;
        if (remainingDistance < 0) {
            return null;
        }

        // The speed limit stays in meters per second and is wrapped in Speed unchanged.
        double d = safetyCameraWarning.speedLimitInMetersPerSecond;
        DistanceType distanceType = safetyCameraWarning.distanceType;

        switch (distanceType) {
            case AHEAD:
                // Ahead carries the distance to the camera, not the remaining route distance,
                // which goes into the third constructor argument below.
                type2 = new Ahead(new Distance(distanceToCamera));
                break;
            case PASSED:
                type2 = Passed.INSTANCE;
                break;
            case REACHED:
                type2 = Reached.INSTANCE;
                break;
            default:
                // After noWhenBranch the method returns null, the same result as for an
                // unsupported camera type.
                Errors.noWhenBranch();
                return null;
        }

        SafetySpot safetySpot2 = new SafetySpot(type, new Speed(d));
        return new GuidanceWarning.SafetySpotWarning(safetySpot2, type2, new Distance(remainingDistance));
    }

    @Override // trucker.library.architecture.data.DomainConverter
    public final Object toDomain(Object o) {
        // Any argument other than an Input fails the cast with ClassCastException.
        return toDomain((Input) o);
    }

    /**
     * Bundles the warning with the remaining route distance in whole meters.
     */
    public static final class Input {
        public final int remainDistanceInMeters;
        public final SafetyCameraWarning warning;

        public Input(SafetyCameraWarning warning, int remainDistanceInMeters) {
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
            // warning.equals is called directly, so a null warning throws NullPointerException.
            return this.warning.equals(input.warning) && this.remainDistanceInMeters == input.remainDistanceInMeters;
        }

        @Override
        public final String toString() {
            StringBuilder sb = new StringBuilder();
            // Produces text such as Input(warning=..., remainDistanceInMeters=1500).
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
            // Combines the fields as 31 times the warning hash plus the distance hash, using the
            // same two fields as equals.
            return (hashCode * 31) + Integer.hashCode(this.remainDistanceInMeters);
        }
    }
}
