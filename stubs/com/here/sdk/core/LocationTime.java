// Stand-in for the HERE SDK: a moment with the UTC offset of a place.
package com.here.sdk.core;

import java.time.Duration;
import java.util.Date;

public final class LocationTime {
    public Date utcTime;
    public Duration utcOffset;

    public LocationTime(Date utcTime, Duration utcOffset) {
        this.utcTime = utcTime;
        this.utcOffset = utcOffset;
    }
}
