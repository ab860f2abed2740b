/*
 * Turns app values into the Fb records of a route report and hands each record to the repository
 * under the report's id. The two static helpers convert a ZonedDateTime into a Firebase Timestamp
 * and a Coordinate into an FbCoordinate, and every invoke uses them. Each nested class holds one
 * repository and does a single store. StoreInitial writes the plan and waypoints,
 * StoreSelectedRoad the chosen road's figures, StoreLocation one position and StoreFinishedRoad
 * the end with an optional rating. Every invoke casts the repository to RouteReportRepositoryImpl,
 * so any other RouteReportRepository implementation throws ClassCastException.
 */
package trucker.common.route.reporting.domain;

import com.google.firebase.Timestamp;

import java.util.ArrayList;
import java.util.List;

import org.threeten.bp.ZonedDateTime;

import trucker.common.maps.model.Coordinate;
import trucker.common.route.reporting.data.FbCalculation;
import trucker.common.route.reporting.data.FbCoordinate;
import trucker.common.route.reporting.data.FbInitialRouteReport;
import trucker.common.route.reporting.data.FbLocation;
import trucker.common.route.reporting.data.FbPlan;
import trucker.common.route.reporting.data.FbRoadFinished;
import trucker.common.route.reporting.data.FbRoadSelected;
import trucker.common.route.reporting.data.FbRouteOptions;
import trucker.common.route.reporting.data.FbWaypoint;
import trucker.common.route.reporting.data.RouteReportRepositoryImpl;
import trucker.common.route.reporting.model.Waypoint;

/**
 * The route report: what was planned and calculated, the road chosen, positions along it and how
 * it finished, each stored under the report's id.
 */
public final class RouteReportUseCase {

    /**
     * Keeps the exact instant as whole epoch seconds plus the nanosecond part, so a time half a
     * second past a full second gives nanos 500000000. Both parts are independent of the zone, and
     * a null time throws NullPointerException.
     */
    static Timestamp timestamp(ZonedDateTime time) {
        return new Timestamp(time.toEpochSecond(), time.getNano());
    }

    /**
     * Passes null through, so an unknown location is stored as a null field rather than failing;
     * otherwise it copies latitude and longitude in degrees.
     */
    static FbCoordinate coordinate(Coordinate coordinate) {
        return coordinate == null ? null : new FbCoordinate(coordinate.latitude.degrees, coordinate.longitude.degrees);
    }

    /**
     * Holds only the repository reference and keeps no other state.
     */
    public static final class StoreFinishedRoad {

        public final RouteReportRepository routeReportRepository;

        public StoreFinishedRoad(RouteReportRepository routeReportRepository) {
            this.routeReportRepository = routeReportRepository;
        }

        /**
         * The location and rating may be null: coordinate maps a null location to null, and the
         * boxed rating is passed on as it is.
         */
        public final void invoke(ZonedDateTime finishedAt, String routeReportId, Coordinate finishedLocation, Double rating) {
            ((RouteReportRepositoryImpl) routeReportRepository).storeFinishedRoad(routeReportId,
                    new FbRoadFinished(timestamp(finishedAt), coordinate(finishedLocation), rating));
        }
    }

    /**
     * Keeps the repository it is given and holds no other fields.
     */
    public static final class StoreInitial {

        public final RouteReportRepository routeReportRepository;

        public StoreInitial(RouteReportRepository routeReportRepository) {
            this.routeReportRepository = routeReportRepository;
        }

        /** The plan runs from the first waypoint to the last, in the order given. */
        public final void invoke(String routeReportId, String driverId, FbCalculation calculation, boolean originIsCurrentLocation,
                                 ZonedDateTime plannedAt, String stage, FbRouteOptions routeOptions, List<Waypoint> waypoints) {
            // The records keep the list order, and each waypoint also carries its own index value.
            ArrayList<FbWaypoint> fbWaypoints = new ArrayList<>();
            for (Waypoint waypoint : waypoints) {
                fbWaypoints.add(new FbWaypoint(waypoint.getDescription(), waypoint.getIndex(), coordinate(waypoint.getLocation()), waypoint.getTitle()));
            }
            // The last waypoint's coordinate goes in as the first argument and the first
            // waypoint's as the second. An empty list throws IndexOutOfBoundsException here,
            // before anything is stored. A single waypoint gives the same point for both
            // arguments.
            FbPlan plan = new FbPlan(coordinate(waypoints.get(waypoints.size() - 1).getLocation()), coordinate(waypoints.get(0).getLocation()),
                    originIsCurrentLocation, timestamp(plannedAt), stage);
            ((RouteReportRepositoryImpl) routeReportRepository).storeInitial(routeReportId,
                    new FbInitialRouteReport(driverId, calculation, plan, routeOptions, fbWaypoints));
        }
    }

    /**
     * Its only state is the repository passed to the constructor.
     */
    public static final class StoreLocation {

        public final RouteReportRepository routeReportRepository;

        public StoreLocation(RouteReportRepository routeReportRepository) {
            this.routeReportRepository = routeReportRepository;
        }

        /**
         * The boxed ttaSeconds is passed on unchanged, so a null value is stored as null.
         */
        public final void invoke(String routeReportId, ZonedDateTime datetime, Coordinate position, Long ttaSeconds) {
            ((RouteReportRepositoryImpl) routeReportRepository).storeLocation(routeReportId,
                    new FbLocation(timestamp(datetime), coordinate(position), ttaSeconds));
        }
    }

    /**
     * Stores just the repository reference, which is fixed after construction.
     */
    public static final class StoreSelectedRoad {

        public final RouteReportRepository routeReportRepository;

        public StoreSelectedRoad(RouteReportRepository routeReportRepository) {
            this.routeReportRepository = routeReportRepository;
        }

        /**
         * Distance and tta stay plain ints, while both times become Timestamps through the same
         * conversion as the other records.
         */
        public final void invoke(String routeReportId, int distanceM, int ttaSeconds, ZonedDateTime eta, ZonedDateTime startedAt) {
            ((RouteReportRepositoryImpl) routeReportRepository).storeSelectedRoad(routeReportId,
                    new FbRoadSelected(distanceM, ttaSeconds, timestamp(eta), timestamp(startedAt)));
        }
    }
}
