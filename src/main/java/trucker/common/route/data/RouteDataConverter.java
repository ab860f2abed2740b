package trucker.common.route.data;

import com.here.sdk.core.LocationTime;
import com.here.sdk.routing.Route;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import trucker.library.stdlib.CollectionsKt__CollectionsKt;
import trucker.library.stdlib.CollectionsKt__IterablesKt;
import kotlin.ranges.RangesKt;

import org.threeten.bp.Duration;
import org.threeten.bp.Instant;
import org.threeten.bp.temporal.ChronoUnit;

import trucker.common.datetime.model.TimeZone;
import trucker.common.maps.model.Coordinate;
import trucker.common.route.here.ManeuverData;
import trucker.common.route.here.PlaceData;
import trucker.common.route.here.RouteData;
import trucker.common.route.here.RouteDataConverterInput;
import trucker.common.route.here.SectionData;
import trucker.common.route.here.WaypointTimeZoneConverterInput;
import trucker.common.route.model.ItineraryItem;
import trucker.common.route.model.Maneuver;
import trucker.common.unit.model.Delay;
import trucker.common.unit.model.Distance;
import trucker.common.unit.model.Eta;
import trucker.common.unit.model.StartTime;
import trucker.common.unit.model.Tta;
import trucker.common.waypoint.model.Waypoint;
import trucker.library.architecture.data.DomainConverter;

public final class RouteDataConverter implements DomainConverter {
    /**
     * Called once per waypoint item to derive its time zone from the waypoint coordinate and the
     * place's location time.
     */
    public final WaypointTimeZoneConverter waypointTimeZoneConverter;

    public RouteDataConverter(WaypointTimeZoneConverter waypointTimeZoneConverter) {
        this.waypointTimeZoneConverter = waypointTimeZoneConverter;
    }

    /**
     * Requires every route to have at least one section, because CollectionsKt.first on the
     * section list throws on an empty one. Every route in the result shares the same waypoint list
     * from the input.
     */
    public final ArrayList toDomain(RouteDataConverterInput input) {
        List routes = input.getRoutes();
        int capacity = CollectionsKt__IterablesKt.collectionSizeOrDefault(routes, 10);
        ArrayList result = new ArrayList<>(capacity);
        int index = 0;
        for (Object item : routes) {
            int nextIndex = index + 1;
            // The running position also chooses the route's tag, so it is checked against wrapping
            // past Integer.MAX_VALUE.
            if (index < 0) {
                CollectionsKt__CollectionsKt.throwIndexOverflow();
                throw null;
            }
            RouteData routeData = (RouteData) item;
            List waypoints = input.getWaypoints();
            // Each route reads the clock separately, so routes converted in one call can have
            // slightly different start times.
            Instant now = Instant.ofEpochMilli(System.currentTimeMillis());
            StartTime startTime = new StartTime(now);
            long durationInSeconds = routeData.durationInSeconds;
            // A negative duration is treated as zero, so the travel time is never negative and the
            // ETA never falls before the start time.
            if (durationInSeconds < 0L) {
                durationInSeconds = 0L;
            }
            Duration duration = Duration.ofSeconds(durationInSeconds);
            Tta tta = new Tta(duration);
            List sections = routeData.sections;
            ArrayList itineraryBuilder = new ArrayList();
            // The first section's departure opens the itinerary with a distance of 0.
            itineraryBuilder.add(toWaypoint(((SectionData) CollectionsKt.first(sections)).departure, waypoints, 0));
            for (SectionData section : (List<SectionData>) sections) {
                // Distances are handed forward, so each item gets the length of the maneuver
                // before it. Example: maneuver lengths 100, 200, 300 and 0 drop the first and last
                // maneuver, give the two inner ones 100 and 200, and leave 300 for the arrival
                // waypoint. With no inner maneuvers the arrival gets the first maneuver's length,
                // and with no maneuvers at all it gets 0.
                ManeuverData firstManeuver = (ManeuverData) CollectionsKt.firstOrNull(section.maneuvers);
                int lengthInMeters;
                if (firstManeuver != null) {
                    lengthInMeters = firstManeuver.lengthInMeters;
                } else {
                    lengthInMeters = 0;
                }
                // Each inner maneuver carries the length of the leg leading to it
                for (ManeuverData maneuver : (List<ManeuverData>) CollectionsKt.dropLast(
                        CollectionsKt.drop(section.maneuvers, 1), 1)) {
                    Maneuver value = maneuver.value;
                    Distance distance = new Distance(lengthInMeters);
                    itineraryBuilder.add(new ItineraryItem.ManeuverItem(value, distance));
                    lengthInMeters = maneuver.lengthInMeters;
                }
                // The arrival waypoint takes the position of the section's last maneuver, which is
                // itself never listed.
                itineraryBuilder.add(toWaypoint(section.arrival, waypoints, lengthInMeters));
            }
            List itinerary = itineraryBuilder;
            // The first route is tagged A, the second B, and every later one C.
            trucker.common.route.model.Route.Tag tag = index != 0 ? index != 1 ? trucker.common.route.model.Route.Tag.C : trucker.common.route.model.Route.Tag.B : trucker.common.route.model.Route.Tag.A;
            int lengthInMeters = routeData.lengthInMeters;
            Distance distance = new Distance(lengthInMeters);
            long trafficDelayInSeconds = routeData.trafficDelayInSeconds;
            if (trafficDelayInSeconds < 0L) {
                trafficDelayInSeconds = 0L;
            }
            Duration delayDuration = Duration.ofSeconds(trafficDelayInSeconds);
            Delay delay = new Delay(delayDuration);
            Route raw = routeData.raw;
            trucker.common.route.model.Route.Raw routeRaw = new trucker.common.route.model.Route.Raw(raw);
            List path = routeData.path;
            // Adds the whole seconds and the nanoseconds of the travel time to the start instant
            // separately, skipping parts that are zero. For example, 5400 s puts the ETA 1 h 30
            // min after the start.
            Instant arrival = startTime.value;
            Duration ttaDuration = tta.duration;
            long seconds = ttaDuration.getSeconds();
            if (seconds != 0L) {
                arrival = arrival.plus(seconds, ChronoUnit.SECONDS);
            }
            int nanos = ttaDuration.getNano();
            if (nanos != 0) {
                arrival = arrival.plus(nanos, ChronoUnit.NANOS);
            }
            ArrayList waypointItems = new ArrayList<>();
            for (Object itineraryItem : itinerary) {
                if (itineraryItem instanceof ItineraryItem.WaypointItem) {
                    waypointItems.add(itineraryItem);
                }
            }
            // The last waypoint item is the final section's arrival, so the ETA zone is normally
            // that arrival's zone. The fixed offset of the arrival's local time is used only when
            // the converter returned null.
            ItineraryItem.WaypointItem lastWaypoint = (ItineraryItem.WaypointItem) CollectionsKt.lastOrNull(waypointItems);
            TimeZone timeZone;
            if (lastWaypoint != null) {
                timeZone = lastWaypoint.getTimeZone();
            } else {
                timeZone = null;
            }
            if (timeZone == null) {
                SectionData lastSection = (SectionData) CollectionsKt.lastOrNull(sections);
                timeZone = timeZoneOf(lastSection != null ? lastSection.arrival.getLocationTime() : null);
            }
            Eta eta = new Eta(arrival, timeZone);
            result.add(new trucker.common.route.model.Route(startTime, tag, distance, tta, delay, routeRaw, path,
                    waypoints, itinerary, eta));
            index = nextIndex;
        }
        return result;
    }

    /**
     * Maps a route place to its input waypoint. A missing waypoint index counts as 0, and an index
     * outside the list is clamped into range: with three waypoints, index 7 becomes 2 and -1
     * becomes 0.
     */
    public final ItineraryItem.WaypointItem toWaypoint(PlaceData place, List waypoints, int distanceInMeters) {
        Integer waypointIndex = place.getWaypointIndex();
        int coercedIndex = RangesKt.coerceIn(waypointIndex != null ? waypointIndex.intValue() : 0,
                CollectionsKt__CollectionsKt.getIndices(waypoints));
        Waypoint waypoint = (Waypoint) waypoints.get(coercedIndex);
        Distance distance = new Distance(distanceInMeters);
        Coordinate coordinate = waypoint.getCoordinate();
        LocationTime locationTime = place.getLocationTime();
        WaypointTimeZoneConverterInput timeZoneInput = new WaypointTimeZoneConverterInput(coordinate, locationTime);
        TimeZone zone = waypointTimeZoneConverter.toDomain(timeZoneInput);
        return new ItineraryItem.WaypointItem(waypoint, distance, coercedIndex, zone);
    }

    /**
     * The fixed offset of a place's local time; null without a time or with an offset beyond
     * +-18 h.
     */
    public static TimeZone timeZoneOf(LocationTime locationTime) {
        if (locationTime == null) {
            return null;
        }
        try {
            // Only the whole seconds of the UTC offset are used. An offset of +05:30 gives 19800 s
            // and a fixed zone of that offset.
            return new TimeZone(org.threeten.bp.ZoneOffset.ofTotalSeconds((int) locationTime.utcOffset.getSeconds()));
        } catch (org.threeten.bp.DateTimeException e) {
            return null;
        }
    }

    /**
     * Untyped entry point for DomainConverter; any input that is not a RouteDataConverterInput
     * fails the cast.
     */
    @Override
    public final Object toDomain(Object input) {
        return toDomain((RouteDataConverterInput) input);
    }
}
