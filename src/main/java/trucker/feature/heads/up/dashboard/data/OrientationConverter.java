/*
 * Maps a location's bearing onto one of eight compass orientations, using fixed degree bands
 * checked in order, with NORTH for everything not matched by a band.
 */
package trucker.feature.heads.up.dashboard.data;

import androidx.annotation.NonNull;

import com.here.sdk.core.Location;

import trucker.feature.heads.up.dashboard.model.Orientation;
import trucker.library.architecture.data.DomainConverter;

public final class OrientationConverter implements DomainConverter {
    public static Orientation toDomain(@NonNull Location data) {
        // A missing bearing counts as 0 degrees and so ends up as NORTH.
        final double heading = data.bearingInDegrees != null
                ? data.bearingInDegrees
                : 0.d;

        // Lower bounds are inclusive and upper bounds exclusive, so a heading of 67 is EAST rather
        // than NORTH_EAST.
        if (heading >= 23 && heading < 67) {
            return Orientation.NORTH_EAST;
        }

        if (heading >= 67 && heading < 112) {
            return Orientation.EAST;
        }

        if (heading >= 112 && heading < 157) {
            return Orientation.SOUTH_EAST;
        }

        if (heading >= 157 && heading < 202) {
            return Orientation.SOUTH;
        }

        if (heading >= 202 && heading < 247) {
            return Orientation.SOUTH_WEST;
        }

        if (heading >= 247 && heading < 292) {
            return Orientation.WEST;
        }

        if (heading >= 292 && heading < 337) {
            return Orientation.NORTH_WEST;
        }

        // Covers headings below 23 or at 337 and above, and also negative values or values of 360
        // and more.
        return Orientation.NORTH;
    }

    @Override
    public Object toDomain(Object data) {
        // Any argument that is not a Location makes the cast throw ClassCastException.
        return OrientationConverter.toDomain((Location) data);
    }
}
