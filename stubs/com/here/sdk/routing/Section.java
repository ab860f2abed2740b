// Stand-in for the HERE SDK: the part of a route between two waypoints.
package com.here.sdk.routing;

import com.here.sdk.core.GeoPolyline;
import com.here.sdk.core.LocationTime;
import java.time.Duration;
import java.util.List;

public final class Section {
    private final RoutePlace departurePlace;
    private final RoutePlace arrivalPlace;
    private final List<Maneuver> maneuvers;
    private final List<Span> spans;
    private final GeoPolyline geometry;
    private final int lengthInMeters;
    private final Duration duration;

    Section(RoutePlace departurePlace, RoutePlace arrivalPlace, List<Maneuver> maneuvers, List<Span> spans,
            GeoPolyline geometry, int lengthInMeters, Duration duration) {
        this.departurePlace = departurePlace;
        this.arrivalPlace = arrivalPlace;
        this.maneuvers = maneuvers;
        this.spans = spans;
        this.geometry = geometry;
        this.lengthInMeters = lengthInMeters;
        this.duration = duration;
    }

    public RoutePlace getDeparturePlace() { return departurePlace; }

    public RoutePlace getArrivalPlace() { return arrivalPlace; }

    /** Local times need the time zone of a place, which the stand-in does not know: null. */
    public LocationTime getDepartureLocationTime() { return null; }

    public LocationTime getArrivalLocationTime() { return null; }

    public List<Maneuver> getManeuvers() { return maneuvers; }

    public List<Span> getSpans() { return spans; }

    public GeoPolyline getGeometry() { return geometry; }

    public int getLengthInMeters() { return lengthInMeters; }

    public Duration getDuration() { return duration; }
}
