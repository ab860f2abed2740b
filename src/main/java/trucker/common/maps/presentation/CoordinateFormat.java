/*
 * Turns a map coordinate into display text: latitude and longitude, four decimals each, separated
 * by one space.
 */
package trucker.common.maps.presentation;

import java.util.Locale;

import trucker.common.maps.model.Coordinate;

public final class CoordinateFormat {

    public static String format(Coordinate coordinate) {
        // A null coordinate yields an empty string. Locale.ROOT keeps a dot as the decimal
        // separator, so 52.52001 prints as 52.5200.
        return (coordinate == null) ? "" : "" +
            String.format(Locale.ROOT, "%.4f", coordinate.latitude.degrees) +
            " " +
            String.format(Locale.ROOT, "%.4f", coordinate.longitude.degrees);
    }

}
