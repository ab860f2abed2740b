/*
 * Turns a HERE SDK environmental-zone warning and the remaining route distance into a domain
 * GuidanceWarning.EnvironmentalZoneWarning. It returns null when the zone lies beyond the
 * remaining distance or when the distance type is unmapped. Unlike the border and railway
 * converters, it has no type-mapping step. Instead, the zone's id, name and default description
 * are copied into an EnvironmentalZone. The Object overload casts to Input for the DomainConverter
 * interface.
 */
package trucker.feature.guidance.alert.data;

import trucker.library.error.Errors;

import java.util.Objects;
import java.util.Optional;

import trucker.common.unit.model.Distance;
import trucker.feature.guidance.alert.model.DistanceType;
import trucker.feature.guidance.alert.model.EnvironmentalZone;
import trucker.feature.guidance.alert.model.GuidanceWarning;
import trucker.library.architecture.data.DomainConverter;
import com.here.sdk.navigation.EnvironmentalZoneWarning;

public final class EnvironmentalZoneConverter implements DomainConverter {
    public static GuidanceWarning.EnvironmentalZoneWarning toDomain(Input input) {
        final var warning = input.warning;
        // Truncated to whole meters; with 1000 remaining and a zone 250.7 m away, remainDistance
        // is 1000 - 250 = 750.
        final var distanceToZone = (int) warning.distanceInMeters;
        final var remainDistance = input.remainDistanceInMeters - distanceToZone;

        // NOTE: 残り距離がマイナスになる場合のみフィルターする
        if (remainDistance < 0) {
            return null;
        }

        // AHEAD carries the distance to the zone; the other two cases carry none.
        final trucker.feature.guidance.alert.model.DistanceType distanceType = switch (warning.distanceType) {
            case AHEAD -> new DistanceType.Ahead(
                    new Distance(distanceToZone)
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

        // The null checks run only after filtering, so a filtered warning returns null even when
        // its zoneId or name is missing, while a warning that passes throws NullPointerException;
        // a null default description becomes an empty string.
        return new GuidanceWarning.EnvironmentalZoneWarning(
                new EnvironmentalZone(
                        Objects.requireNonNull(warning.zoneId),
                        Objects.requireNonNull(warning.name),
                        Optional.ofNullable(warning.description.getDefaultValue()).orElse("")
                ),
                distanceType,
                new Distance(remainDistance)
        );
    }

    @Override
    public final Object toDomain(Object o) {
        // Casts to Input, so any other type throws ClassCastException.
        return toDomain((Input) o);
    }

    public static final class Input {
        public final EnvironmentalZoneWarning warning;
        public final int remainDistanceInMeters;

        public Input(EnvironmentalZoneWarning warning, int remainDistanceInMeters) {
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
