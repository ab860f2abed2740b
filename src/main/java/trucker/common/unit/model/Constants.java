/*
 * Second counts for one hour, one minute and one day, computed through TimeUnit, so they equal
 * 3600, 60 and 86400.
 */
package trucker.common.unit.model;

import java.util.concurrent.TimeUnit;

public abstract class Constants {
    public static final long HOUR_IN_SECONDS = TimeUnit.HOURS.toSeconds(1L);
    public static final long MINUTE_IN_SECONDS = TimeUnit.MINUTES.toSeconds(1L);
    public static final long DAY_IN_SECONDS = TimeUnit.DAYS.toSeconds(1L);

    static {
        TimeUnit.SECONDS.toMillis(1L);
    }
}
