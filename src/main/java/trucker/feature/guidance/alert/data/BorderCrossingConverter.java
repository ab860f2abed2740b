package trucker.feature.guidance.alert.data;

import trucker.library.error.Errors;

import trucker.common.unit.model.Distance;
import trucker.feature.guidance.alert.model.BorderCrossing;
import trucker.feature.guidance.alert.model.BorderCrossing.BorderCrossingType;
import trucker.feature.guidance.alert.model.DistanceType;
import trucker.feature.guidance.alert.model.GuidanceWarning;
import trucker.library.architecture.data.DomainConverter;
import com.here.sdk.navigation.BorderCrossingWarning;

public final class BorderCrossingConverter implements DomainConverter {
    public static GuidanceWarning.BorderCrossingWarning toDomain(Input input) {
        final var warning = input.warning;

        // Switching on a null enum throws NullPointerException; an unlisted type calls
        // Errors.noWhenBranch() and yields null, which the check below turns into a null result.
        final var type = switch (warning.type) {
            case COUNTRY -> BorderCrossing.BorderCrossingType.Country;
            case STATE -> BorderCrossing.BorderCrossingType.State;
            default -> {
                Errors.noWhenBranch();
                yield null;
            }
        };

        if (type == null) {
            return null;
        }

        // The cast truncates any fraction toward zero; e.g. 500 remaining minus 120 to the border
        // leaves 380, while 100 minus 120 gives -20.
        final var distanceToBorder = (int) warning.distanceToBorderCrossingInMeters;
        final var remainDistance = input.remainDistanceInMeters - distanceToBorder;

        // NOTE: 残り距離がマイナスになる場合のみフィルターする
        if (remainDistance < 0) {
            return null;
        }

        // AHEAD keeps the distance to the border; REACHED and PASSED use shared singletons that
        // carry no distance.
        final trucker.feature.guidance.alert.model.DistanceType distanceType = switch (warning.distanceType) {
            case AHEAD -> new DistanceType.Ahead(
                    new Distance(distanceToBorder)
            );
            case REACHED -> DistanceType.Reached.INSTANCE;
            case PASSED -> DistanceType.Passed.INSTANCE;
            default -> {
                Errors.noWhenBranch();
                yield null;
            }
        };

        if (distanceType == null) {
            return null;
        }

        return new GuidanceWarning.BorderCrossingWarning(
                new BorderCrossing(
                        type,
                        warning.administrativeRules.stateCode
                ),
                distanceType,
                new Distance(remainDistance)
        );
    }

    @Override
    public final Object toDomain(Object o) {
        // A non-Input argument throws ClassCastException, and null reaches the static method and
        // fails on input.warning.
        return toDomain((Input) o);
    }

    public static final class Input {
        public final BorderCrossingWarning warning;
        public final int remainDistanceInMeters;

        public Input(BorderCrossingWarning warning, int remainDistanceInMeters) {
            this.warning = warning;
            this.remainDistanceInMeters = remainDistanceInMeters;
        }

        @Override
        public final boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Input)) {
                return false;
            }
            Input other = (Input) o;
            return warning.equals(other.warning) && remainDistanceInMeters == other.remainDistanceInMeters;
        }

        @Override
        public final int hashCode() {
            return warning.hashCode() * 31 + Integer.hashCode(remainDistanceInMeters);
        }

        @Override
        public final String toString() {
            return "Input(warning=" + warning + ", remainDistanceInMeters=" + remainDistanceInMeters + ")";
        }
    }
}
