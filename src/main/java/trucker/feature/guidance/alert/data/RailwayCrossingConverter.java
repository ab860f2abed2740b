package trucker.feature.guidance.alert.data;

import trucker.library.error.Errors;

import trucker.common.unit.model.Distance;
import trucker.feature.guidance.alert.model.DistanceType;
import trucker.feature.guidance.alert.model.GuidanceWarning;
import trucker.feature.guidance.alert.model.RailwayCrossingType;
import trucker.library.architecture.data.DomainConverter;
import com.here.sdk.navigation.RailwayCrossingWarning;

public final class RailwayCrossingConverter implements DomainConverter {
    public static GuidanceWarning.RailwayCrossingWarning toDomain(Input input) {
        final var warning = input.warning;

        // Three SDK values are mapped; any other value calls Errors.noWhenBranch() and yields
        // null, which is returned below as a null result, and a null type throws
        // NullPointerException.
        final var type = switch (warning.type) {
            case UNKNOWN -> RailwayCrossingType.Unknown;
            case PROTECTED_WITH_BARRIER -> RailwayCrossingType.Protected;
            case UNPROTECTED_WITH_BARRIER -> RailwayCrossingType.Unprotected;
            default -> {
                Errors.noWhenBranch();
                yield null;
            }
        };

        if (type == null) {
            return null;
        }

        // Distance to the crossing, truncated to whole meters; with 800 remaining and 300.4 to the
        // crossing, remainDistance is 500.
        final var distanceToBorder = (int) warning.distanceToRailwayCrossingInMeters;
        final var remainDistance = input.remainDistanceInMeters - distanceToBorder;

        // NOTE: 残り距離がマイナスになる場合のみフィルターする
        if (remainDistance < 0) {
            return null;
        }

        // AHEAD wraps that distance to the crossing; REACHED and PASSED are singletons with no
        // distance.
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

        // Unlike the border result, the type is passed directly rather than wrapped in another
        // model object.
        return new GuidanceWarning.RailwayCrossingWarning(
                type,
                distanceType,
                new Distance(remainDistance)
        );
    }

    @Override
    public final Object toDomain(Object o) {
        // Casts without checking, so a wrong type throws ClassCastException and null fails on
        // input.warning.
        return toDomain((Input) o);
    }

    public static final class Input {
        public final RailwayCrossingWarning warning;
        public final int remainDistanceInMeters;

        public Input(RailwayCrossingWarning warning, int remainDistanceInMeters) {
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
