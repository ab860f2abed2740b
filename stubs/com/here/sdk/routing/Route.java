// Stand-in for the HERE SDK: a calculated route: its shape, sections, length and duration.
package com.here.sdk.routing;

import com.here.sdk.core.GeoBox;
import com.here.sdk.core.GeoCoordinates;
import com.here.sdk.core.GeoPolyline;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

public final class Route {
    final List<Waypoint> waypoints;
    final RoutingOptions options;
    private final List<Section> sections;
    private final GeoPolyline geometry;
    private final int lengthInMeters;
    private final Duration duration;

    Route(List<Waypoint> waypoints, RoutingOptions options, List<Section> sections, List<GeoCoordinates> shape) {
        this.waypoints = waypoints;
        this.options = options;
        this.sections = Collections.unmodifiableList(sections);
        this.geometry = new GeoPolyline(shape);
        int length = 0;
        Duration time = Duration.ZERO;
        for (Section s : sections) {
            length += s.getLengthInMeters();
            time = time.plus(s.getDuration());
        }
        this.lengthInMeters = length;
        this.duration = time;
    }

    public GeoPolyline getGeometry() { return geometry; }

    public List<Section> getSections() { return sections; }

    public int getLengthInMeters() { return lengthInMeters; }

    public Duration getDuration() { return duration; }

    /** The stand-in has no traffic feed, so routes carry no traffic delay. */
    public Duration getTrafficDelay() { return Duration.ZERO; }

    public GeoBox getBoundingBox() { return GeoBox.containing(geometry.vertices); }
}
