// Stand-in for the HERE SDK: the routing work shared by the routing engines. A route runs in
// straight (great-circle) legs between the waypoints; its length is geodesic and its duration
// comes from a cruising speed for the transport mode, capped by the route options. Each leg has
// the maneuvers a road route has between its stops: it departs, joins the through road a short
// access stretch on (turning as the legs turn at the stop), leaves it that stretch before the next
// stop, and arrives. The through road is posted at the speed cars cruise on it; the access
// stretches post no limit. The access stretches are named Access Road; the through road of leg n
// is numbered Route n, with the heading it runs (N, E, S or W).
package com.here.sdk.routing;

import com.here.sdk.core.GeoCoordinates;
import com.here.sdk.core.GeoMath;
import com.here.sdk.core.GeoPolyline;
import com.here.sdk.core.LocalizedText;
import com.here.sdk.core.threading.TaskHandle;
import com.here.sdk.transport.TransportMode;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

final class RouteCalculator {
    /** Default cruising speeds: trucks ~55 mph, cars ~65 mph. */
    static final double TRUCK_SPEED = 24.6, CAR_SPEED = 29.1;
    private static final double VERTEX_SPACING = 1000;
    private static final int MAX_POINTS_PER_LEG = 2000;
    private static final double ACCESS_METERS = 300;

    private RouteCalculator() {}

    static TaskHandle calculate(List<Waypoint> waypoints, RoutingOptions options, CalculateRouteCallback callback) {
        RoutingError error = validate(waypoints);
        if (error != null) {
            callback.onRouteCalculated(error, null);
        } else {
            List<Route> routes = new ArrayList<>();
            routes.add(route(new ArrayList<>(waypoints), options == null ? new RoutingOptions() : options));
            callback.onRouteCalculated(null, routes);
        }
        return new TaskHandle();
    }

    /** A new route from the starting point to the waypoints not yet reached on the old route. */
    static TaskHandle returnToRoute(Route route, Waypoint startingPoint, int lastTraveledSectionIndex, CalculateRouteCallback callback) {
        List<Waypoint> rest = new ArrayList<>();
        rest.add(startingPoint);
        int from = Math.max(0, lastTraveledSectionIndex) + 1;
        if (from < route.waypoints.size()) rest.addAll(route.waypoints.subList(from, route.waypoints.size()));
        return calculate(rest, route.options, callback);
    }

    private static RoutingError validate(List<Waypoint> waypoints) {
        if (waypoints == null || waypoints.size() < 2) return RoutingError.INVALID_PARAMETER;
        for (int i = 0; i < waypoints.size(); i++) {
            Waypoint w = waypoints.get(i);
            if (w == null || !valid(w.coordinates)) {
                return i == 0 ? RoutingError.COULD_NOT_MATCH_ORIGIN
                        : i == waypoints.size() - 1 ? RoutingError.COULD_NOT_MATCH_DESTINATION : RoutingError.INVALID_PARAMETER;
            }
        }
        return null;
    }

    private static boolean valid(GeoCoordinates c) {
        return c != null && Math.abs(c.latitude) <= 90 && Math.abs(c.longitude) <= 180;
    }

    static double speed(RoutingOptions options) {
        TransportMode mode = options.transportSpecification == null ? TransportMode.CAR : options.transportSpecification.transportMode;
        double speed = mode == TransportMode.TRUCK ? TRUCK_SPEED : CAR_SPEED;
        Double cap = options.routeOptions == null ? null : options.routeOptions.speedCapInMetersPerSecond;
        return cap != null && cap > 0 ? Math.min(speed, cap) : speed;
    }

    private static Route route(List<Waypoint> waypoints, RoutingOptions options) {
        double speed = speed(options);
        List<Section> sections = new ArrayList<>();
        List<GeoCoordinates> shape = new ArrayList<>();
        Date start = options.routeOptions != null && options.routeOptions.departureTime != null ? options.routeOptions.departureTime : new Date();
        long departure = start.getTime();
        for (int i = 0; i + 1 < waypoints.size(); i++) {
            GeoCoordinates a = waypoints.get(i).coordinates, b = waypoints.get(i + 1).coordinates;
            double meters = GeoMath.distance(a, b);
            int n = (int) Math.max(1, Math.min(MAX_POINTS_PER_LEG, Math.ceil(meters / VERTEX_SPACING)));
            List<GeoCoordinates> leg = new ArrayList<>();
            leg.add(new GeoCoordinates(a.latitude, a.longitude));
            for (int k = 1; k < n; k++) leg.add(GeoMath.interpolate(a, b, (double) k / n));
            leg.add(new GeoCoordinates(b.latitude, b.longitude));
            int length = (int) Math.round(meters);
            Duration duration = Duration.ofSeconds(Math.round(meters / speed));
            List<Maneuver> maneuvers = new ArrayList<>();
            int access = (int) Math.min(ACCESS_METERS, meters / 3);
            RoadTexts through = through(i + 1, GeoMath.bearing(a, b)), stop = access < 1 ? through : road("Access Road");
            if (access < 1) maneuvers.add(new Maneuver(ManeuverAction.DEPART, leg.get(0), length, through, through));
            else {
                maneuvers.add(new Maneuver(ManeuverAction.DEPART, leg.get(0), access, stop, stop));
                ManeuverAction join = i == 0 ? ManeuverAction.CONTINUE_ON : turn(GeoMath.bearing(a, waypoints.get(i - 1).coordinates) + 180, GeoMath.bearing(a, b));
                maneuvers.add(new Maneuver(join, GeoMath.interpolate(a, b, access / meters), length - 2 * access, stop, through));
                maneuvers.add(new Maneuver(ManeuverAction.CONTINUE_ON, GeoMath.interpolate(a, b, 1 - access / meters), access, through, stop));
            }
            maneuvers.add(new Maneuver(ManeuverAction.ARRIVE, leg.get(leg.size() - 1), 0, stop, road(null)));
            GeoPolyline geometry = new GeoPolyline(leg);
            List<Span> spans = new ArrayList<>();
            if (access < 1) spans.add(new Span(geometry, length, Collections.emptyList(), CAR_SPEED));
            else {
                double[] along = GeoMath.cumulative(leg);
                spans.add(new Span(stretch(leg, along, 0, access), access, Collections.emptyList(), null));
                spans.add(new Span(stretch(leg, along, access, meters - access), length - 2 * access, Collections.emptyList(), CAR_SPEED));
                spans.add(new Span(stretch(leg, along, meters - access, meters), access, Collections.emptyList(), null));
            }
            sections.add(new Section(new RoutePlace(i, a), new RoutePlace(i + 1, b), maneuvers, spans, geometry, length, duration, new Date(departure)));
            departure += duration.toMillis();
            shape.addAll(shape.isEmpty() ? leg : leg.subList(1, leg.size()));
        }
        return new Route(waypoints, options, sections, shape);
    }

    /** The through road of leg [n], heading [bearing] degrees. */
    private static RoadTexts through(int n, double bearing) {
        RoadTexts texts = road(null);
        LocalizedRoadNumber number = new LocalizedRoadNumber();
        number.localizedNumber = new LocalizedText("Route " + n, "en-US");
        number.direction = String.valueOf("NESW".charAt((int) Math.round((bearing % 360 + 360) % 360 / 90) % 4));
        texts.numbersWithDirection.items.add(number);
        return texts;
    }

    /** Road texts with the given name, or none. */
    private static RoadTexts road(String name) {
        RoadTexts texts = new RoadTexts();
        if (name != null) texts.names.items.add(new LocalizedText(name, "en-US"));
        return texts;
    }

    /** The part of a leg between two distances along it. */
    private static GeoPolyline stretch(List<GeoCoordinates> leg, double[] along, double from, double to) {
        List<GeoCoordinates> points = new ArrayList<>();
        points.add(GeoMath.pointAt(leg, along, from));
        for (int k = 0; k < leg.size(); k++) if (along[k] > from && along[k] < to) points.add(leg.get(k));
        points.add(GeoMath.pointAt(leg, along, to));
        return new GeoPolyline(points);
    }

    /** The turn from heading [from] onto heading [to] (degrees). */
    private static ManeuverAction turn(double from, double to) {
        double d = ((to - from) % 360 + 540) % 360 - 180;
        double a = Math.abs(d);
        if (a < 15) return ManeuverAction.CONTINUE_ON;
        if (a > 170) return ManeuverAction.LEFT_U_TURN;
        if (a < 45) return d > 0 ? ManeuverAction.SLIGHT_RIGHT_TURN : ManeuverAction.SLIGHT_LEFT_TURN;
        if (a < 135) return d > 0 ? ManeuverAction.RIGHT_TURN : ManeuverAction.LEFT_TURN;
        return d > 0 ? ManeuverAction.SHARP_RIGHT_TURN : ManeuverAction.SHARP_LEFT_TURN;
    }
}
