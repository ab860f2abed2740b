/*
 * Derives truck-relevant details of a route from its raw HERE route. All spans of all sections are
 * flattened and walked in order, keeping a running distance from the route start. Each span with a
 * positive length may yield a steep-elevation entry, and one restriction entry tagged with its
 * span index for each of six violation notices it carries. Afterwards, restrictions of one type on
 * adjacent spans are joined, steep elevations that lie close together are joined, and restrictions
 * are reordered by span index. Both lists are capped at 999 entries before the RouteDetail is
 * built with the route's tag, length, destination and last waypoint index.
 */
package trucker.common.route.data;

import com.here.sdk.core.GeoCoordinates;
import com.here.sdk.routing.Section;
import com.here.sdk.routing.SectionNoticeCode;
import com.here.sdk.routing.Span;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import trucker.library.stdlib.CollectionsKt__CollectionsKt;
import trucker.library.stdlib.CollectionsKt__IterablesKt;
import kotlin.collections.IndexedValue;
import kotlin.collections.MapsKt;
import kotlin.math.MathKt;

import trucker.common.maps.data.CoordinateConverter;
import trucker.common.maps.model.Coordinate;
import trucker.common.route.model.CalculatedRouteTruckRestrictions;
import trucker.common.route.model.InclineType;
import trucker.common.route.model.Route;
import trucker.common.route.model.RouteDetail;
import trucker.common.route.model.RouteRestriction;
import trucker.common.route.model.RouteSteepElevation;
import trucker.library.architecture.data.DomainConverter;

public final class RouteDetailConverter implements DomainConverter {
    public static final class Companion {}

    private static final Companion Companion = new Companion();
    public final CoordinateConverter coordinateConverter;

    public RouteDetailConverter(CoordinateConverter coordinateConverter) {
        this.coordinateConverter = coordinateConverter;
    }

    public final RouteDetail toDomain(Route route) {
        com.here.sdk.routing.Route rawRoute = route.getRaw().getValue();
        List<Section> sections = rawRoute.getSections();
        // The destination is the map-matched arrival of the last section; an empty section list
        // makes CollectionsKt.last throw.
        GeoCoordinates destination = CollectionsKt.last(sections).getArrivalPlace().mapMatchedCoordinates;
        // Keyed by restriction type in first-seen order. Each value is a list of IndexedValue
        // pairs whose index is the span's position in the flattened list; that index later drives
        // both merging and sorting.
        LinkedHashMap restrictionsByType = new LinkedHashMap<>();
        ArrayList steepElevations = new ArrayList<>();
        ArrayList allSpans = new ArrayList<>();
        Iterator<Section> sectionIterator = sections.iterator();
        while (sectionIterator.hasNext()) {
            List<Span> spans = sectionIterator.next().getSpans();
            CollectionsKt.addAll(allSpans, spans);
        }
        Iterator spanIterator = allSpans.iterator();
        // spanIndex counts every span, including skipped ones, so a zero-length span between two
        // restricted spans keeps them from being joined. distanceTo grows only by spans that pass
        // the length check.
        int spanIndex = 0;
        int distanceTo = 0;
        while (spanIterator.hasNext()) {
            Object item = spanIterator.next();
            int nextSpanIndex = spanIndex + 1;
            if (spanIndex < 0) {
                CollectionsKt__CollectionsKt.throwIndexOverflow();
                throw null;
            }
            Span span = (Span) item;
            // A null span, or one shorter than 1 m, adds no entries and does not move the running
            // distance.
            if ((span != null ? span.getLengthInMeters() : 0) >= 1) {
                List<GeoCoordinates> vertices = span.getGeometry().vertices;
                // Spans steeper than 5 degrees are reported as steep elevations
                if (vertices.size() >= 2) {
                    GeoCoordinates start = CollectionsKt.first(vertices);
                    GeoCoordinates end = CollectionsKt.last(vertices);
                    Double startAltitude = start.altitude;
                    if (startAltitude != null) {
                        double startAltitudeValue = startAltitude;
                        Double endAltitude = end.altitude;
                        if (endAltitude != null) {
                            double endAltitudeValue = endAltitude;
                            // The slope angle is the arcsine of the altitude difference over the
                            // straight distance between the first and last vertex. For example, a
                            // 100 m rise over 1000 m gives asin(0.1), about 5.74 degrees, which
                            // counts as steep and is stored as "6". If the difference exceeds the
                            // distance, or the distance is 0, the result is NaN and the comparison
                            // below is false, so no entry is made.
                            double inclineDegrees = Math.toDegrees(Math.asin(Math.abs(startAltitudeValue - endAltitudeValue)
                                    / start.distanceTo(end)));
                            if (inclineDegrees > 5.0) {
                                int lengthInMeters = span.getLengthInMeters();
                                ArrayList geometry = new ArrayList<>(CollectionsKt__IterablesKt.collectionSizeOrDefault(vertices,
                                        10));
                                Iterator<GeoCoordinates> vertexIterator = vertices.iterator();
                                while (vertexIterator.hasNext()) {
                                    geometry.add(CoordinateConverter.toDomain(vertexIterator.next()));
                                }
                                // The direction follows which end is higher; equal altitudes never
                                // get here because they give 0 degrees.
                                InclineType type = startAltitudeValue < endAltitudeValue ? InclineType.UPWARDS
                                        : InclineType.DOWNWARDS;
                                String degrees = String.valueOf(MathKt.roundToInt(inclineDegrees));
                                // distanceTo is the running distance to the start of this span.
                                steepElevations.add(new RouteSteepElevation(lengthInMeters, distanceTo, geometry, type, degrees));
                            }
                        }
                    }
                }
                // One geometry list is built per span and shared by every restriction this span
                // produces.
                int lengthInMeters = span.getLengthInMeters();
                Iterable spanVertices = span.getGeometry().vertices;
                ArrayList geometry = new ArrayList<>(CollectionsKt__IterablesKt.collectionSizeOrDefault(spanVertices, 10));
                for (GeoCoordinates coordinates : (Iterable<GeoCoordinates>) spanVertices) {
                    geometry.add(CoordinateConverter.toDomain(coordinates));
                }
                // Each of the first five notice codes, when present, charges the whole span length
                // to its restriction type. When a code is absent, that type gets 0 and is skipped
                // below.
                List<Integer> noticeIndexes = span.getNoticeIndexes();
                int unpavedLength;
                if (noticeIndexes.contains(SectionNoticeCode.VIOLATED_AVOID_DIRT_ROAD.value)) {
                    unpavedLength = lengthInMeters;
                } else {
                    unpavedLength = 0;
                }
                int tollLength;
                if (noticeIndexes.contains(SectionNoticeCode.VIOLATED_AVOID_TOLL_ROAD.value)) {
                    tollLength = lengthInMeters;
                } else {
                    tollLength = 0;
                }
                int tunnelLength;
                if (noticeIndexes.contains(SectionNoticeCode.VIOLATED_AVOID_TUNNEL.value)) {
                    tunnelLength = lengthInMeters;
                } else {
                    tunnelLength = 0;
                }
                int highwayLength;
                if (noticeIndexes.contains(SectionNoticeCode.VIOLATED_AVOID_CONTROLLED_ACCESS_HIGHWAY.value)) {
                    highwayLength = lengthInMeters;
                } else {
                    highwayLength = 0;
                }
                int noTrucksLength;
                if (noticeIndexes.contains(SectionNoticeCode.VIOLATED_VEHICLE_RESTRICTION.value)) {
                    noTrucksLength = lengthInMeters;
                } else {
                    noTrucksLength = 0;
                }
                // lengthInMeters is reused as the truck-road-type length. That is why the running
                // distance below reads the span length again instead of this variable.
                if (!noticeIndexes.contains(SectionNoticeCode.VIOLATED_AVOID_TRUCK_ROAD_TYPE.value)) {
                    lengthInMeters = 0;
                }
                // Each block gets or creates the list for its type and appends this span's entry.
                // One span can therefore add entries to up to six types under the same index.
                if (unpavedLength > 0) {
                    CalculatedRouteTruckRestrictions restrictions = CalculatedRouteTruckRestrictions.UNPAVED_ROAD;
                    Object restrictionList = restrictionsByType.get(restrictions);
                    if (restrictionList == null) {
                        restrictionList = new ArrayList<>();
                        restrictionsByType.put(restrictions, restrictionList);
                    }
                    ((List) restrictionList).add(new IndexedValue(spanIndex, new RouteRestriction(restrictions, unpavedLength, distanceTo, geometry)));
                }
                if (tollLength > 0) {
                    CalculatedRouteTruckRestrictions restrictions = CalculatedRouteTruckRestrictions.TOLL_ROAD;
                    Object restrictionList = restrictionsByType.get(restrictions);
                    if (restrictionList == null) {
                        restrictionList = new ArrayList<>();
                        restrictionsByType.put(restrictions, restrictionList);
                    }
                    ((List) restrictionList).add(new IndexedValue(spanIndex, new RouteRestriction(restrictions, tollLength, distanceTo, geometry)));
                }
                if (tunnelLength > 0) {
                    CalculatedRouteTruckRestrictions restrictions = CalculatedRouteTruckRestrictions.TUNNEL;
                    Object restrictionList = restrictionsByType.get(restrictions);
                    if (restrictionList == null) {
                        restrictionList = new ArrayList<>();
                        restrictionsByType.put(restrictions, restrictionList);
                    }
                    ((List) restrictionList).add(new IndexedValue(spanIndex, new RouteRestriction(restrictions, tunnelLength, distanceTo, geometry)));
                }
                if (highwayLength > 0) {
                    CalculatedRouteTruckRestrictions restrictions = CalculatedRouteTruckRestrictions.HIGHWAY;
                    Object restrictionList = restrictionsByType.get(restrictions);
                    if (restrictionList == null) {
                        restrictionList = new ArrayList<>();
                        restrictionsByType.put(restrictions, restrictionList);
                    }
                    ((List) restrictionList).add(new IndexedValue(spanIndex, new RouteRestriction(restrictions, highwayLength, distanceTo, geometry)));
                }
                if (noTrucksLength > 0) {
                    CalculatedRouteTruckRestrictions restrictions = CalculatedRouteTruckRestrictions.DIR_NO_TRUCKS;
                    Object restrictionList = restrictionsByType.get(restrictions);
                    if (restrictionList == null) {
                        restrictionList = new ArrayList<>();
                        restrictionsByType.put(restrictions, restrictionList);
                    }
                    ((List) restrictionList).add(new IndexedValue(spanIndex, new RouteRestriction(restrictions, noTrucksLength, distanceTo, geometry)));
                }
                if (lengthInMeters > 0) {
                    CalculatedRouteTruckRestrictions restrictions = CalculatedRouteTruckRestrictions.TRUCK_NO_THROUGH;
                    Object restrictionList = restrictionsByType.get(restrictions);
                    if (restrictionList == null) {
                        restrictionList = new ArrayList<>();
                        restrictionsByType.put(restrictions, restrictionList);
                    }
                    ((List) restrictionList).add(new IndexedValue(spanIndex, new RouteRestriction(restrictions, lengthInMeters, distanceTo, geometry)));
                }
                // Advanced after the entries are made, so they record the distance to the span's
                // start, not its end.
                distanceTo += span.getLengthInMeters();
            }
            spanIndex = nextSpanIndex;
        }
        // Restrictions of the same type on consecutive spans are merged into one
        LinkedHashMap mergedRestrictions = new LinkedHashMap<>(MapsKt.mapCapacity(restrictionsByType.size()));
        for (Map.Entry entry : (Set<Map.Entry>) restrictionsByType.entrySet()) {
            Object key = entry.getKey();
            Iterable indexedRestrictions = (Iterable) entry.getValue();
            List merged = CollectionsKt.emptyList();
            for (IndexedValue current : (Iterable<IndexedValue>) indexedRestrictions) {
                IndexedValue previous = (IndexedValue) CollectionsKt.lastOrNull(merged);
                // The joined entry keeps the earlier type and distanceTo but takes the current
                // span index, so a longer run keeps chaining. Its geometry is the earlier points
                // followed by the current ones. Example: toll spans 4, 5 and 6 of 100, 200 and 50
                // m become one 350 m restriction that starts at span 4's distance and has index 6.
                // Spans 4 and 6 alone stay separate.
                if (previous != null && current.getIndex() - 1 == previous.getIndex()) {
                    RouteRestriction previousRestriction = (RouteRestriction) ((IndexedValue) CollectionsKt.last(merged)).getValue();
                    RouteRestriction currentRestriction = (RouteRestriction) current.getValue();
                    List withoutLast = CollectionsKt.dropLast(merged, 1);
                    int length = currentRestriction.length + previousRestriction.length;
                    List geometry = CollectionsKt.plus((Collection) previousRestriction.geometry, (Iterable) currentRestriction.geometry);
                    CalculatedRouteTruckRestrictions type = previousRestriction.type;
                    int restrictionDistanceTo = previousRestriction.distanceTo;
                    RouteRestriction restriction = new RouteRestriction(type, length, restrictionDistanceTo, geometry);
                    int index = current.getIndex();
                    merged = CollectionsKt.plus((Collection) withoutLast, (Object) new IndexedValue(index, restriction));
                    continue;
                }
                merged = CollectionsKt.plus((Collection) merged, (Object) current);
            }
            mergedRestrictions.put(key, merged);
        }
        // Steep elevations no more than 2000 m apart are merged into one
        List mergedElevations = CollectionsKt.emptyList();
        // The gap is measured from the start of the last merged entry, not from the previous
        // elevation, because joined entries keep the earlier distanceTo. Elevations starting at 0,
        // 1500 and 3000 m give one entry covering the first two and a separate entry for the
        // third.
        for (RouteSteepElevation elevation : (ArrayList<RouteSteepElevation>) steepElevations) {
            if (!mergedElevations.isEmpty() && Math.abs(elevation.getDistanceTo()
                    - ((RouteSteepElevation) CollectionsKt.last(mergedElevations)).getDistanceTo()) <= 2000) {
                RouteSteepElevation previous = (RouteSteepElevation) CollectionsKt.last(mergedElevations);
                List withoutLast = CollectionsKt.dropLast(mergedElevations, 1);
                // The joined length sums only the elevation lengths, not the gap between them. The
                // entry keeps the first elevation's direction and degree text, even when the later
                // one differs.
                int length = elevation.getLength() + previous.getLength();
                List geometry = CollectionsKt.plus((Collection) previous.getGeometry(), (Iterable) elevation.getGeometry());
                int elevationDistanceTo = previous.getDistanceTo();
                InclineType inclineType = previous.getInclineType();
                String degrees = previous.getValue();
                mergedElevations = CollectionsKt.plus((Collection) withoutLast, (Object) new RouteSteepElevation(length, elevationDistanceTo, geometry, inclineType, degrees));
                continue;
            }
            mergedElevations = CollectionsKt.plus((Collection) mergedElevations, (Object) elevation);
        }
        Route.Tag tag = route.getTag();
        int lengthInMeters = rawRoute.getLengthInMeters();
        Coordinate coordinate = CoordinateConverter.toDomain(destination);
        // Index of the last of the route's original waypoints.
        int lastIndex = CollectionsKt__CollectionsKt.getLastIndex(route.getOriginalWaypoints());
        ArrayList allRestrictions = new ArrayList<>();
        for (Map.Entry entry : (Set<Map.Entry>) mergedRestrictions.entrySet()) {
            CollectionsKt.addAll(allRestrictions, (Iterable) entry.getValue());
        }
        // Restrictions of all types are interleaved by span index. Merged runs sort by the index
        // of their last span, and entries with equal index stay in type order because sortedWith
        // is stable.
        Iterable sortedRestrictions = CollectionsKt.sortedWith(allRestrictions, java.util.Comparator.<IndexedValue>comparingInt(IndexedValue::getIndex));
        ArrayList restrictions = new ArrayList<>(CollectionsKt__IterablesKt.collectionSizeOrDefault(sortedRestrictions, 10));
        for (IndexedValue indexedRestriction : (Iterable<IndexedValue>) sortedRestrictions) {
            restrictions.add((RouteRestriction) indexedRestriction.getValue());
        }
        // Both caps apply after merging and sorting, so the entries that come first along the
        // route are the ones kept.
        List limitedRestrictions = CollectionsKt.take(restrictions, 999);
        List limitedElevations = CollectionsKt.take(mergedElevations, 999);
        return new RouteDetail(tag, lengthInMeters, coordinate, lastIndex, limitedRestrictions, limitedElevations);
    }

    /**
     * Untyped entry point for DomainConverter; any input that is not a Route fails the cast.
     */
    @Override
    public final Object toDomain(Object input) {
        return toDomain((Route) input);
    }
}
