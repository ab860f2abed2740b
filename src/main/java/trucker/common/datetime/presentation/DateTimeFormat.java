/*
 * Shared threetenbp formatters for dates, times, zones and a compact timestamp; DateTimeFormatter
 * is immutable, so each is built once and can be used from any thread.
 */
package trucker.common.datetime.presentation;

import org.threeten.bp.format.DateTimeFormatter;

public final class DateTimeFormat {

    private static final Companion Companion = new Companion();

    /**
     * Standalone short weekday followed by month and day, with no leading zeros.
     */
    public static final DateTimeFormatter DATE_FORMAT_SHORT = DateTimeFormatter.ofPattern("ccc M/d");

    public static final DateTimeFormatter DATE_FORMAT_LONG = DateTimeFormatter.ofPattern("MMM d, yyyy");

    public static final DateTimeFormatter TIME_FORMAT = DateTimeFormatter.ofPattern("h:mm a");

    public static final DateTimeFormatter ZONE_FORMAT = DateTimeFormatter.ofPattern("z");

    public static final DateTimeFormatter DATE_TIME_FORMAT = DateTimeFormatter.ofPattern("MMM d, yyyy, h:mm a");

    /**
     * Fourteen digits with a 24-hour HH field, unlike the 12-hour h:mm a formats above.
     */
    public static final DateTimeFormatter WEATHER_API_FORMAT = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");

    public static final class Companion {}
}
