package trucker.common.route.data;

import coil.util.CoilUtils;

import com.here.sdk.core.LocationTime;
import com.here.sdk.routing.Route;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.collections.CollectionsKt;
import kotlin.collections.CollectionsKt__CollectionsJVMKt;
import kotlin.collections.CollectionsKt__CollectionsKt;
import kotlin.collections.CollectionsKt__IterablesKt;
import kotlin.collections.builders.ListBuilder;
import kotlin.collections.builders.ListBuilder$Itr;
import kotlin.ranges.RangesKt___RangesKt;

import org.threeten.bp.Duration;
import org.threeten.bp.Instant;
import org.threeten.bp.ZoneOffset;
import org.threeten.bp.temporal.ChronoUnit;

import trucker.common.datetime.model.TimeZone;
import trucker.common.maps.model.Coordinate;
import trucker.common.route.here.ManeuverData;
import trucker.common.route.here.PlaceData;
import trucker.common.route.here.RouteData;
import trucker.common.route.here.RouteDataConverterInput;
import trucker.common.route.here.SectionData;
import trucker.common.route.here.WaypointTimeZoneConverterInput;
import trucker.common.route.model.ItineraryItem$ManeuverItem;
import trucker.common.route.model.ItineraryItem$WaypointItem;
import trucker.common.route.model.Maneuver;
import trucker.common.route.model.Route$Raw;
import trucker.common.route.model.Route$Tag;
import trucker.common.unit.model.Delay;
import trucker.common.unit.model.Distance;
import trucker.common.unit.model.Eta;
import trucker.common.unit.model.StartTime;
import trucker.common.unit.model.Tta;
import trucker.common.waypoint.model.Waypoint;
import trucker.library.architecture.data.DomainConverter;

/**
 * Turns calculated route data into domain routes, one per input route and in input order, and
 * builds each route's itinerary of waypoints and maneuvers.
 */
public final class RouteDataConverter implements DomainConverter {
    public final WaypointTimeZoneConverter waypointTimeZoneConverter;

    public RouteDataConverter(WaypointTimeZoneConverter waypointTimeZoneConverter) {
        this.waypointTimeZoneConverter = waypointTimeZoneConverter;
    }

    /**
     * Each route needs at least one section, and the input needs at least one waypoint. An empty
     * section list fails at the first departure, and an empty waypoint list fails in toWaypoint.
     */
    public final ArrayList toDomain(RouteDataConverterInput input) {
        ArrayList routes = input.routes;
        int capacity = CollectionsKt__IterablesKt.collectionSizeOrDefault(routes, 10);
        ArrayList result = new ArrayList<>(capacity);
        int index = 0;
        for (Object item : routes) {
            int nextIndex = index + 1;
            // Guards against the running index wrapping past Integer.MAX_VALUE.
            if (index < 0) {
                CollectionsKt__CollectionsKt.throwIndexOverflow();
                throw null;
            }
            RouteData routeData = (RouteData) item;
            List waypoints = input.waypoints;
            Instant epoch = Instant.EPOCH;
            ConcurrentHashMap offsetCache = ZoneOffset.SECONDS_CACHE;
            // The clock is read once per route, so routes built in one call can have slightly
            // different start times.
            Instant now = Instant.ofEpochMilli(System.currentTimeMillis());
            StartTime startTime = new StartTime(now);
            long durationInSeconds = routeData.durationInSeconds;
            // Negative durations are clamped to zero, so the arrival is never before the start.
            if (durationInSeconds < 0L) {
                durationInSeconds = 0L;
            }
            Duration duration = Duration.create(0, durationInSeconds);
            Tta tta = new Tta(duration);
            ArrayList sections = routeData.sections;
            ListBuilder itineraryBuilder = CollectionsKt__CollectionsJVMKt.createListBuilder();
            // The itinerary opens with the first section's departure at distance 0. Each section
            // then adds its inner maneuvers and its arrival.
            itineraryBuilder.add(toWaypoint(((SectionData) CollectionsKt.first(sections)).departure, waypoints, 0));
            for (SectionData section : (ArrayList<SectionData>) sections) {
                ManeuverData firstManeuver = (ManeuverData) CollectionsKt.firstOrNull(section.maneuvers);
                int lengthInMeters;
                if (firstManeuver != null) {
                    lengthInMeters = firstManeuver.lengthInMeters;
                } else {
                    lengthInMeters = 0;
                }
                // Each inner maneuver carries the length of the leg leading to it
                for (ManeuverData maneuver : (List<ManeuverData>) CollectionsKt.dropLast(1,
                        CollectionsKt.drop(1, section.maneuvers))) {
                    Maneuver value = maneuver.value;
                    Distance distance = new Distance(lengthInMeters);
                    itineraryBuilder.add(new ItineraryItem$ManeuverItem(value, distance));
                    lengthInMeters = maneuver.lengthInMeters;
                }
                // The arrival takes the length of the last inner maneuver, or of the first
                // maneuver when there is no inner one. With maneuver lengths 100, 250, 400 and 0,
                // the inner items get 100 and 250 and the arrival gets 400.
                itineraryBuilder.add(toWaypoint(section.arrival, waypoints, lengthInMeters));
            }
            ListBuilder itinerary = CollectionsKt__CollectionsJVMKt.build(itineraryBuilder);
            // The first route is tagged A, the second B, and every later one C.
            Route$Tag tag = index != 0 ? index != 1 ? Route$Tag.C : Route$Tag.B : Route$Tag.A;
            int lengthInMeters = routeData.lengthInMeters;
            Distance distance = new Distance(lengthInMeters);
            long trafficDelayInSeconds = routeData.trafficDelayInSeconds;
            if (trafficDelayInSeconds < 0L) {
                trafficDelayInSeconds = 0L;
            }
            Duration delayDuration = Duration.create(0, trafficDelayInSeconds);
            Delay delay = new Delay(delayDuration);
            Route raw = routeData.raw;
            Route$Raw routeRaw = new Route$Raw(raw);
            ArrayList path = routeData.path;
            // Arrival is start plus travel time. A start of 12:00:00 with 5400 s gives 13:30:00.
            Instant arrival = startTime.value;
            Duration ttaDuration = tta.duration;
            long seconds = ttaDuration.seconds;
            if (seconds != 0L) {
                arrival = arrival.plus(seconds, ChronoUnit.SECONDS);
            }
            int nanos = ttaDuration.nanos;
            if (nanos != 0) {
                arrival = arrival.plus(nanos, ChronoUnit.NANOS);
            }
            ArrayList waypointItems = new ArrayList<>();
            ListIterator itineraryIterator = itinerary.listIterator(0);
            while (true) {
                ListBuilder$Itr itemIterator = (ListBuilder$Itr) itineraryIterator;
                if (!itemIterator.hasNext()) {
                    break;
                }
                Object itineraryItem = itemIterator.next();
                if (itineraryItem instanceof ItineraryItem$WaypointItem) {
                    waypointItems.add(itineraryItem);
                }
            }
            ItineraryItem$WaypointItem lastWaypoint = (ItineraryItem$WaypointItem) CollectionsKt.lastOrNull(waypointItems);
            TimeZone timeZone;
            if (lastWaypoint != null) {
                timeZone = lastWaypoint.timeZone;
            } else {
                timeZone = null;
            }
            // The zone comes from the last waypoint item. Only when that item has no zone is it
            // derived from the last section's arrival location time.
            if (timeZone == null) {
                SectionData lastSection = (SectionData) CollectionsKt.lastOrNull(sections);
                timeZone = CoilUtils.convert(lastSection != null ? lastSection.arrival.locationTime : null);
            }
            Eta eta = new Eta(arrival, timeZone);
            result.add(new trucker.common.route.model.Route(startTime, tag, distance, tta, delay, routeRaw, path,
                    waypoints, itinerary, eta));
            index = nextIndex;
        }
        return result;
    }

    /**
     * A missing waypoint index counts as 0, and an out-of-range index is clamped to the list.
     * Index 7 with 3 waypoints picks index 2. The clamped index is stored on the item.
     */
    public final ItineraryItem$WaypointItem toWaypoint(PlaceData place, List waypoints, int distanceInMeters) {
        Integer waypointIndex = place.waypointIndex;
        int coercedIndex = RangesKt___RangesKt.coerceIn(waypointIndex != null ? waypointIndex.intValue() : 0,
                CollectionsKt__CollectionsKt.getIndices(waypoints));
        Waypoint waypoint = (Waypoint) waypoints.get(coercedIndex);
        Distance distance = new Distance(distanceInMeters);
        Coordinate coordinate = waypoint.getCoordinate();
        LocationTime locationTime = place.locationTime;
        WaypointTimeZoneConverterInput timeZoneInput = new WaypointTimeZoneConverterInput(coordinate, locationTime);
        TimeZone zone = waypointTimeZoneConverter.toDomain(timeZoneInput);
        return new ItineraryItem$WaypointItem(waypoint, distance, coercedIndex, zone);
    }

    /**
     * Untyped entry point; the input must be a RouteDataConverterInput or the cast fails.
     */
    @Override
    public final Object toDomain(Object input) {
        return toDomain((RouteDataConverterInput) input);
    }
}
