// Stand-in for the HERE SDK: the part of a route between two waypoints.
package com.here.sdk.routing;

import com.here.sdk.core.GeoPolyline;
import com.here.sdk.core.LocationTime;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public final class Section {
    private final RoutePlace departurePlace;
    private final RoutePlace arrivalPlace;
    private final List<Maneuver> maneuvers;
    private final List<Span> spans;
    private final GeoPolyline geometry;
    private final int lengthInMeters;
    private final Duration duration;
    private final Date departureTime;

    Section(RoutePlace departurePlace, RoutePlace arrivalPlace, List<Maneuver> maneuvers, List<Span> spans,
            GeoPolyline geometry, int lengthInMeters, Duration duration, Date departureTime) {
        this.departurePlace = departurePlace;
        this.arrivalPlace = arrivalPlace;
        this.maneuvers = maneuvers;
        this.spans = spans;
        this.geometry = geometry;
        this.lengthInMeters = lengthInMeters;
        this.duration = duration;
        this.departureTime = departureTime;
    }

    public RoutePlace getDeparturePlace() { return departurePlace; }

    public RoutePlace getArrivalPlace() { return arrivalPlace; }

    /** The stand-in knows no time zone of a place: the offset is the device's zone at that moment. */
    public LocationTime getDepartureLocationTime() { return at(departureTime); }

    /**
     * The arrival time is the departure time plus the section's duration, with the offset taken
     * from the device's zone at that later moment rather than the arrival place's zone. A leg that
     * crosses a daylight-saving change therefore shows a different offset from its departure.
     */
    public LocationTime getArrivalLocationTime() { return at(new Date(departureTime.getTime() + duration.toMillis())); }

    private static LocationTime at(Date time) {
        return new LocationTime(time, Duration.ofMillis(TimeZone.getDefault().getOffset(time.getTime())));
    }

    public List<Maneuver> getManeuvers() { return maneuvers; }

    public List<Span> getSpans() { return spans; }

    public GeoPolyline getGeometry() { return geometry; }

    public int getLengthInMeters() { return lengthInMeters; }

    public Duration getDuration() { return duration; }
}
