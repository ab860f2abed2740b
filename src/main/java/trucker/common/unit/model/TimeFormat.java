/*
 * Pairs each clock style with the pattern that formats a time in it and with the highest hour that
 * style shows: 12 for the "h:mm a" pattern, 23 for "HH:mm".
 */
package trucker.common.unit.model;

import org.threeten.bp.format.DateTimeFormatter;

public enum TimeFormat {
    AMPM(DateTimeFormatter.ofPattern("h:mm a"), 12),
    ISO(DateTimeFormatter.ofPattern("HH:mm"), 23);

    /**
     * Used until the user picks a format.
     */
    public static final TimeFormat DEFAULT = AMPM;

    public final DateTimeFormatter timeFormat;
    public final int maxHours;

    TimeFormat(DateTimeFormatter timeFormat, int maxHours) {
        this.timeFormat = timeFormat;
        this.maxHours = maxHours;
    }
}
