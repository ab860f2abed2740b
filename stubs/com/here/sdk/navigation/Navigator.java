// Stand-in for the HERE SDK: turn-by-turn guidance without a map. Given a route and locations it
// matches each location onto the route shape and reports route progress, the next maneuvers,
// passed waypoints, arrival at the last waypoint, and a route deviation when a location is more
// than OFF_ROUTE_METERS from the route. Within ANNOUNCE_METERS of a maneuver it hands the lanes of
// a three-lane road (the lanes on the maneuver's side recommended) and a junction view drawn from
// the maneuver's turn, which it reports passed once the truck has passed it. The speed limit is
// that of the route's span under the vehicle, reported as it changes (unknown without a route);
// the stand-in's routes carry no road warnings, so none are raised. Traffic on route that is set
// replaces the route's own traffic delay in the sections' remaining durations.
package com.here.sdk.navigation;

import com.here.sdk.core.GeoCoordinates;
import com.here.sdk.core.GeoMath;
import com.here.sdk.core.Location;
import com.here.sdk.core.LocationListener;
import com.here.sdk.core.UnitSystem;
import com.here.sdk.routing.Maneuver;
import com.here.sdk.routing.ManeuverAction;
import com.here.sdk.routing.Route;
import com.here.sdk.routing.Section;
import com.here.sdk.routing.Span;
import com.here.sdk.routing.TrafficOnRoute;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class Navigator implements LocationListener {
    static final double OFF_ROUTE_METERS = 50, ARRIVAL_METERS = 30, ANNOUNCE_METERS = 500;

    private Route route;
    private List<GeoCoordinates> shape;
    private double[] cumulative;
    private double[] sectionEnd;
    private final List<Double> spanEnd = new ArrayList<>();
    private final List<Double> spanLimit = new ArrayList<>();
    private Double reportedLimit;
    private final List<Maneuver> maneuvers = new ArrayList<>();
    private final List<Double> maneuverAt = new ArrayList<>();
    private double speed;
    private double traveled;
    private int passedSections;
    private boolean arrived;
    private boolean speedLimitSent;
    private int announcedManeuver;
    private int assistedManeuver;
    private int passedManeuver;
    private Location lastOnRoute;
    private Duration trafficDelay;

    private ManeuverNotificationOptions maneuverNotificationOptions = new ManeuverNotificationOptions();
    private RealisticViewWarningOptions realisticViewWarningOptions = new RealisticViewWarningOptions();
    private RouteProgressListener routeProgressListener;
    private RouteDeviationListener routeDeviationListener;
    private SpeedLimitListener speedLimitListener;
    private EventTextListener eventTextListener;
    private DestinationReachedListener destinationReachedListener;
    private MilestoneStatusListener milestoneStatusListener;
    private RealisticViewWarningListener realisticViewWarningListener;
    private ManeuverViewLaneAssistanceListener maneuverViewLaneAssistanceListener;
    private SchoolZoneWarningListener schoolZoneWarningListener;
    private SafetyCameraWarningListener safetyCameraWarningListener;
    private EnvironmentalZoneWarningListener environmentalZoneWarningListener;
    private DangerZoneWarningListener dangerZoneWarningListener;
    private TruckRestrictionsWarningListener truckRestrictionsWarningListener;
    private TollStopWarningListener tollStopWarningListener;
    private BorderCrossingWarningListener borderCrossingWarningListener;
    private RailwayCrossingWarningListener railwayCrossingWarningListener;

    public Navigator() {}

    public Route getRoute() { return route; }

    public void setRoute(Route route) {
        this.route = route;
        maneuvers.clear();
        maneuverAt.clear();
        spanEnd.clear();
        spanLimit.clear();
        traveled = 0;
        passedSections = 0;
        arrived = false;
        speedLimitSent = false;
        announcedManeuver = -1;
        assistedManeuver = -1;
        passedManeuver = -1;
        lastOnRoute = null;
        trafficDelay = null;
        if (route == null) return;
        shape = route.getGeometry().vertices;
        cumulative = GeoMath.cumulative(shape);
        List<Section> sections = route.getSections();
        sectionEnd = new double[sections.size()];
        double start = 0;
        for (int k = 0; k < sections.size(); k++) {
            double at = start;
            for (Maneuver m : sections.get(k).getManeuvers()) {
                maneuvers.add(m);
                maneuverAt.add(at);
                at += m.getLengthInMeters();
            }
            double end = start;
            for (Span span : sections.get(k).getSpans()) {
                spanEnd.add(end += span.getLengthInMeters());
                spanLimit.add(span.getSpeedLimitInMetersPerSecond());
            }
            start += sections.get(k).getLengthInMeters();
            sectionEnd[k] = start;
        }
        speed = route.getLengthInMeters() / (double) Math.max(1, route.getDuration().getSeconds());
    }

    /** The maneuver with the given index over all sections, or null. */
    public Maneuver getManeuver(int index) { return index >= 0 && index < maneuvers.size() ? maneuvers.get(index) : null; }

    /** Distance along the route from the last matched position to the destination, or null when
     * there is no route or the destination is not on it. */
    public Integer calculateRemainingDistanceInMeters(GeoCoordinates destination) {
        if (route == null || destination == null) return null;
        double[] m = GeoMath.match(shape, cumulative, destination);
        if (m[1] > OFF_ROUTE_METERS) return null;
        return (int) Math.round(Math.max(0, m[0] - traveled));
    }

    @Override
    public void onLocationUpdated(Location location) {
        if (location == null || location.coordinates == null) return;
        if (route == null) {
            // Tracking without a route: only the speed limit, unknown on the stand-in's roads.
            if (speedLimitListener != null && !speedLimitSent) {
                speedLimitSent = true;
                speedLimitListener.onSpeedLimitUpdated(new SpeedLimit(null));
            }
            return;
        }
        double[] m = GeoMath.match(shape, cumulative, location.coordinates);
        int last = sectionEnd.length - 1;
        if (m[1] > OFF_ROUTE_METERS) {
            if (routeDeviationListener != null) {
                int section = Math.min(passedSections, last);
                double sectionStart = section == 0 ? 0 : sectionEnd[section - 1];
                routeDeviationListener.onRouteDeviation(new RouteDeviation(new MapMatchedLocation(location, null),
                        lastOnRoute == null ? null : new MapMatchedLocation(lastOnRoute, lastOnRoute),
                        section, (int) Math.round(traveled - sectionStart), m[1]));
            }
            return;
        }
        traveled = m[0];
        Location matched = new Location(GeoMath.pointAt(shape, cumulative, traveled));
        matched.time = location.time;
        matched.speedInMetersPerSecond = location.speedInMetersPerSecond;
        matched.bearingInDegrees = GeoMath.bearingAt(shape, cumulative, traveled);
        lastOnRoute = matched;

        while (passedSections < last && traveled >= sectionEnd[passedSections] - ARRIVAL_METERS) {
            milestone(passedSections++);
        }
        int section = passedSections;
        if (routeProgressListener != null) {
            List<SectionProgress> sections = new ArrayList<>();
            for (int k = section; k <= last; k++) {
                double remaining = Math.max(0, sectionEnd[k] - traveled);
                sections.add(new SectionProgress((int) Math.round(remaining), sectionTime(remaining)));
            }
            routeProgressListener.onRouteProgressUpdated(new RouteProgress(section, sections, upcoming()));
        }
        int span = 0;
        while (span < spanEnd.size() - 1 && traveled >= spanEnd.get(span)) span++;
        Double limit = spanLimit.isEmpty() ? null : spanLimit.get(span);
        if (speedLimitListener != null && (!speedLimitSent || !Objects.equals(limit, reportedLimit))) {
            speedLimitSent = true;
            reportedLimit = limit;
            speedLimitListener.onSpeedLimitUpdated(new SpeedLimit(limit));
        }
        List<ManeuverProgress> next = upcoming();
        if (eventTextListener != null && !next.isEmpty()) {
            ManeuverProgress p = next.get(0);
            if (p.maneuverIndex != announcedManeuver && p.remainingDistanceInMeters <= ANNOUNCE_METERS) {
                announcedManeuver = p.maneuverIndex;
                eventTextListener.onEventTextUpdated(new EventText(text(p), TextNotificationType.MANEUVER));
            }
        }
        if (passedManeuver < assistedManeuver && maneuverAt.get(assistedManeuver) - traveled <= 1) {
            passedManeuver = assistedManeuver;
            if (realisticViewWarningListener != null) {
                RealisticViewWarning passed = new RealisticViewWarning();
                passed.distanceType = DistanceType.PASSED;
                realisticViewWarningListener.onRealisticViewWarningUpdated(passed);
            }
        }
        if (!next.isEmpty() && next.get(0).maneuverIndex != assistedManeuver && next.get(0).remainingDistanceInMeters <= ANNOUNCE_METERS
                && maneuvers.get(next.get(0).maneuverIndex).getAction() != ManeuverAction.ARRIVE) {
            assist(next.get(0));
        }
        if (!arrived && sectionEnd[last] - traveled <= ARRIVAL_METERS) {
            arrived = true;
            milestone(last);
            if (destinationReachedListener != null) destinationReachedListener.onDestinationReached();
        }
    }

    /** Lanes and junction view for the maneuver ahead. */
    private void assist(ManeuverProgress p) {
        assistedManeuver = p.maneuverIndex;
        int turn = turnDegrees(maneuvers.get(p.maneuverIndex).getAction());
        if (maneuverViewLaneAssistanceListener != null) {
            ManeuverViewLaneAssistance assistance = new ManeuverViewLaneAssistance();
            for (int k = 0; k < 3; k++) {
                Lane lane = new Lane();
                lane.directions.add(LaneDirection.STRAIGHT);
                LaneDirection side = laneDirection(turn);
                if (k == 0 && turn < 0 || k == 2 && turn > 0) lane.directions.add(side);
                boolean onRoute = turn == 0 || k == 0 && turn < 0 || k == 2 && turn > 0;
                if (onRoute) lane.directionsOnRoute.add(turn == 0 ? LaneDirection.STRAIGHT : side);
                lane.recommendationState = onRoute ? LaneRecommendationState.RECOMMENDED : LaneRecommendationState.NOT_RECOMMENDED;
                assistance.lanesForNextManeuver.add(lane);
            }
            maneuverViewLaneAssistanceListener.onLaneAssistanceUpdated(assistance);
        }
        if (realisticViewWarningListener != null) {
            RealisticViewWarning warning = new RealisticViewWarning();
            warning.distanceType = DistanceType.AHEAD;
            warning.distanceToRealisticViewInMeters = p.remainingDistanceInMeters;
            warning.realisticViewVectorImage = new RealisticViewVectorImage();
            boolean dark = realisticViewWarningOptions.darkTheme;
            double rad = Math.toRadians(turn);
            long x = Math.round(100 + 80 * Math.sin(rad)), y = Math.round(120 - 80 * Math.cos(rad));
            warning.realisticViewVectorImage.junctionViewSvgImageContent = "<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"200\" height=\"200\">"
                    + "<rect width=\"200\" height=\"200\" fill=\"" + (dark ? "#202020" : "#d0e8ff") + "\"/>"
                    + "<path d=\"M100 200 L100 120 L100 20\" stroke=\"#808080\" stroke-width=\"30\" fill=\"none\"/>"
                    + "<path d=\"M100 200 L100 120 L" + x + " " + y + "\" stroke=\"#2060ff\" stroke-width=\"12\" fill=\"none\"/></svg>";
            warning.realisticViewVectorImage.signpostSvgImageContent = "<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"200\" height=\"40\">"
                    + "<rect width=\"200\" height=\"40\" fill=\"#006030\"/><text x=\"10\" y=\"28\" fill=\"#ffffff\">"
                    + maneuvers.get(p.maneuverIndex).getAction().name() + "</text></svg>";
            realisticViewWarningListener.onRealisticViewWarningUpdated(warning);
        }
    }

    /** The turn a maneuver makes, in degrees (negative to the left). */
    private static int turnDegrees(ManeuverAction action) {
        switch (action) {
            case SLIGHT_LEFT_TURN: return -30;
            case LEFT_TURN: return -90;
            case SHARP_LEFT_TURN: return -135;
            case LEFT_U_TURN: return -180;
            case SLIGHT_RIGHT_TURN: return 30;
            case RIGHT_TURN: return 90;
            case SHARP_RIGHT_TURN: return 135;
            case RIGHT_U_TURN: return 180;
            default: return 0;
        }
    }

    private static LaneDirection laneDirection(int turn) {
        int a = Math.abs(turn);
        if (a == 0) return LaneDirection.STRAIGHT;
        if (a <= 30) return turn < 0 ? LaneDirection.SLIGHT_LEFT : LaneDirection.SLIGHT_RIGHT;
        if (a <= 90) return turn < 0 ? LaneDirection.QUITE_LEFT : LaneDirection.QUITE_RIGHT;
        if (a < 180) return turn < 0 ? LaneDirection.HARD_LEFT : LaneDirection.HARD_RIGHT;
        return turn < 0 ? LaneDirection.U_TURN_LEFT : LaneDirection.U_TURN_RIGHT;
    }

    private void milestone(int section) {
        if (milestoneStatusListener == null) return;
        Section s = route.getSections().get(section);
        // Every milestone is reported as REACHED, never MISSED. A section counts as passed as soon
        // as the matched position nears its end. The HERE SDK navigator can also report a waypoint
        // as missed.
        milestoneStatusListener.onMilestoneStatusUpdated(
                new Milestone(s.getArrivalPlace().waypointIndex, section, s.getArrivalPlace().originalCoordinates), MilestoneStatus.REACHED);
    }

    /** The next two maneuvers ahead of the matched position. */
    private List<ManeuverProgress> upcoming() {
        List<ManeuverProgress> list = new ArrayList<>();
        for (int i = 0; i < maneuvers.size() && list.size() < 2; i++) {
            double remaining = maneuverAt.get(i) - traveled;
            if (remaining > 1) list.add(new ManeuverProgress(i, (int) Math.round(remaining), time(remaining)));
        }
        return list;
    }

    private Duration time(double meters) { return Duration.ofSeconds(Math.round(meters / Math.max(0.1, speed))); }

    /** Time for the remaining meters, the set traffic delay in place of the route's, each by the share still ahead. */
    private Duration sectionTime(double meters) {
        Duration time = time(meters);
        if (trafficDelay == null || route.getLengthInMeters() <= 0) return time;
        double share = meters / route.getLengthInMeters();
        return time.plusSeconds(Math.round(trafficDelay.minus(route.getTrafficDelay()).getSeconds() * share));
    }

    /** Traffic along the current route, as calculated for it; it changes the durations, never the route. */
    public void setTrafficOnRoute(TrafficOnRoute trafficOnRoute) {
        trafficDelay = trafficOnRoute.trafficDelay;
    }

    /**
     * Only the unit system of the notification options is read. The text is always English,
     * whatever language is set, and natural guidance types are ignored. The HERE SDK navigator
     * phrases its texts in the chosen language.
     */
    private String text(ManeuverProgress p) {
        ManeuverAction action = maneuvers.get(p.maneuverIndex).getAction();
        String what = action == ManeuverAction.ARRIVE
                ? (p.maneuverIndex == maneuvers.size() - 1 ? "arrive at your destination" : "arrive at your stop")
                : action.name().toLowerCase(Locale.US).replace('_', ' ');
        double d = p.remainingDistanceInMeters;
        String distance;
        if (maneuverNotificationOptions.unitSystem == UnitSystem.METRIC) {
            distance = d >= 1000 ? String.format(Locale.US, "%.1f kilometers", d / 1000) : Math.round(d / 10) * 10 + " meters";
        } else {
            double miles = d / 1609.344;
            distance = miles >= 0.2 ? String.format(Locale.US, "%.1f miles", miles) : Math.round(d * 3.28084 / 50) * 50 + " feet";
        }
        return "In " + distance + ", " + what;
    }

    public ManeuverNotificationOptions getManeuverNotificationOptions() { return maneuverNotificationOptions; }

    public void setManeuverNotificationOptions(ManeuverNotificationOptions options) { maneuverNotificationOptions = options; }

    public void setRealisticViewWarningOptions(RealisticViewWarningOptions options) { realisticViewWarningOptions = options; }

    public void setRouteProgressListener(RouteProgressListener l) { routeProgressListener = l; }

    public void setRouteDeviationListener(RouteDeviationListener l) { routeDeviationListener = l; }

    public void setSpeedLimitListener(SpeedLimitListener l) { speedLimitListener = l; speedLimitSent = false; }

    public void setEventTextListener(EventTextListener l) { eventTextListener = l; }

    public void setDestinationReachedListener(DestinationReachedListener l) { destinationReachedListener = l; }

    public void setMilestoneStatusListener(MilestoneStatusListener l) { milestoneStatusListener = l; }

    public void setRealisticViewWarningListener(RealisticViewWarningListener l) { realisticViewWarningListener = l; }

    public void setManeuverViewLaneAssistanceListener(ManeuverViewLaneAssistanceListener l) { maneuverViewLaneAssistanceListener = l; }

    public void setSchoolZoneWarningListener(SchoolZoneWarningListener l) { schoolZoneWarningListener = l; }

    public void setSafetyCameraWarningListener(SafetyCameraWarningListener l) { safetyCameraWarningListener = l; }

    public void setEnvironmentalZoneWarningListener(EnvironmentalZoneWarningListener l) { environmentalZoneWarningListener = l; }

    public void setDangerZoneWarningListener(DangerZoneWarningListener l) { dangerZoneWarningListener = l; }

    public void setTruckRestrictionsWarningListener(TruckRestrictionsWarningListener l) { truckRestrictionsWarningListener = l; }

    public void setTollStopWarningListener(TollStopWarningListener l) { tollStopWarningListener = l; }

    public void setBorderCrossingWarningListener(BorderCrossingWarningListener l) { borderCrossingWarningListener = l; }

    public void setRailwayCrossingWarningListener(RailwayCrossingWarningListener l) { railwayCrossingWarningListener = l; }
}
