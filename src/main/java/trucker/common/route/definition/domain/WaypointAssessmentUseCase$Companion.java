/*
 * Decides whether waypoint entries can be routed and which restriction applies. getResult keeps
 * only Valid entries, and fewer than two gives Incomplete with no restriction. When a location is
 * available, every valid entry becomes a waypoint, with CurrentLocation replaced by the current
 * position. The restriction then depends on how far the first valid entry lies from that position.
 * Without a location, the result is Compliant only if every valid entry is Real. Otherwise
 * incomplete turns the location state into the restriction.
 */
package trucker.common.route.definition.domain;

import com.facebook.FacebookSdk$$ExternalSyntheticLambda1;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.collections.CollectionsKt__IterablesKt;

import trucker.common.location.model.Location;
import trucker.common.location.model.LocationUpdate;
import trucker.common.location.model.LocationUpdate$Available;
import trucker.common.location.model.LocationUpdate$NoFix;
import trucker.common.location.model.LocationUpdate$NoPermission;
import trucker.common.location.model.LocationUpdate$ServicesOff;
import trucker.common.maps.model.Coordinate;
import trucker.common.route.definition.model.RouteCalculationRestriction;
import trucker.common.route.definition.model.WaypointAssessment;
import trucker.common.route.definition.model.WaypointAssessment$Compliant;
import trucker.common.route.definition.model.WaypointAssessment$Incomplete;
import trucker.common.unit.here.MeasureControllerImpl;
import trucker.common.waypoint.model.Waypoint;
import trucker.common.waypoint.model.WaypointEntry$Valid;
import trucker.common.waypoint.model.WaypointEntry$Valid$CurrentLocation;
import trucker.common.waypoint.model.WaypointEntry$Valid$Real;
import trucker.common.waypoint.model.WaypointOrigin;

public final class WaypointAssessmentUseCase$Companion {
    /**
     * Maps why no location is usable to a restriction: NoPermission, ServicesOff and NoFix each
     * get their own value, while Available or null give NONE. Any other LocationUpdate subtype
     * goes to an external helper and null is returned.
     */
    public static WaypointAssessment$Incomplete incomplete(List list, LocationUpdate locationUpdate) {
        RouteCalculationRestriction restriction;
        if (locationUpdate instanceof LocationUpdate$NoPermission) {
            restriction = RouteCalculationRestriction.NO_PERMISSION;
        } else if (locationUpdate instanceof LocationUpdate$ServicesOff) {
            restriction = RouteCalculationRestriction.LOCATION_OFF;
        } else if (locationUpdate instanceof LocationUpdate$NoFix) {
            restriction = RouteCalculationRestriction.NO_FIX;
        } else {
            // getResult passes null in the fewer-than-two case, so null must map to NONE here
            // rather than fail.
            if (!(locationUpdate instanceof LocationUpdate$Available) && locationUpdate != null) {
                FacebookSdk$$ExternalSyntheticLambda1.m$1();
                return null;
            }
            restriction = RouteCalculationRestriction.NONE;
        }
        return new WaypointAssessment$Incomplete(restriction, list);
    }

    public static WaypointAssessment getResult(List entries, LocationUpdate location, RouteCalculationRestrictionUseCase$LocationCloseToStart locationCloseToStart) {
        Location value;
        RouteCalculationRestriction restriction;
        RouteCalculationRestriction rc;
        // Both filters keep the original order, which matters because the first valid entry later
        // decides the restriction.
        ArrayList validsList = new ArrayList();
        for (Object obj : entries) {
            if (obj instanceof WaypointEntry$Valid) {
                validsList.add(obj);
            }
        }
        ArrayList realsList = new ArrayList();
        for (Object obj2 : validsList) {
            if (obj2 instanceof WaypointEntry$Valid$Real) {
                realsList.add(obj2);
            }
        }
        // For example, [Real, Invalid] leaves one valid entry, so the result is Incomplete with
        // NONE and the unfiltered entries, whatever the location.
        if (validsList.size() < 2) {
            return incomplete(entries, null);
        }
        // With a position known, CurrentLocation entries can always be resolved, so this branch
        // yields Compliant unless an unknown subtype appears.
        if (location instanceof LocationUpdate$Available) {
            value = ((LocationUpdate$Available) location).value;
            ArrayList validsArrayList = new ArrayList(CollectionsKt__IterablesKt.collectionSizeOrDefault(validsList, 10));
            for (Object item : validsList) {
                WaypointEntry$Valid entry = (WaypointEntry$Valid) item;
                Waypoint waypoint;
                // The current location entry becomes a waypoint at the last known position
                if (entry instanceof WaypointEntry$Valid$CurrentLocation) {
                    waypoint = new Waypoint(null, value.coordinate, WaypointOrigin.CURRENT_LOCATION, null);
                } else if (entry instanceof WaypointEntry$Valid$Real) {
                    waypoint = ((WaypointEntry$Valid$Real) entry).waypoint;
                } else {
                    FacebookSdk$$ExternalSyntheticLambda1.m$1();
                    return null;
                }
                validsArrayList.add(waypoint);
            }
            // Only the first valid entry sets the restriction. Starting at the current location is
            // trivially close, so only a Real first entry is measured.
            WaypointEntry$Valid firstValid = (WaypointEntry$Valid) CollectionsKt.first(validsList);
            if (firstValid instanceof WaypointEntry$Valid$CurrentLocation) {
                rc = RouteCalculationRestriction.NONE;
            } else if (firstValid instanceof WaypointEntry$Valid$Real) {
                Coordinate coordinate = ((WaypointEntry$Valid$Real) firstValid).waypoint.getCoordinate();
                value.getClass();
                coordinate.getClass();
                locationCloseToStart.getClass();
                // For example, a measured distance of 120 against the 50 threshold gives
                // FAR_FROM_START, while exactly 50 gives NONE.
                if (((MeasureControllerImpl) locationCloseToStart.measureController).distanceBetween(value.coordinate, coordinate).compareTo(RouteCalculationRestrictionUseCase$LocationCloseToStart.DISTANCE_THRESHOLD) > 0) {
                    restriction = RouteCalculationRestriction.FAR_FROM_START;
                } else {
                    restriction = RouteCalculationRestriction.NONE;
                }
                rc = restriction;
            } else {
                FacebookSdk$$ExternalSyntheticLambda1.m$1();
                return null;
            }
            // The result carries the unfiltered entries alongside the resolved waypoints, so
            // invalid entries stay visible to the consumer.
            return new WaypointAssessment$Compliant(rc, entries, validsArrayList);
        }
        // The real entries are a subset of the valid ones, so this is true only when no
        // CurrentLocation entry is present. Without a position, only real waypoints can be routed.
        if (realsList.containsAll(validsList)) {
            ArrayList realsArrayList = new ArrayList(CollectionsKt__IterablesKt.collectionSizeOrDefault(realsList, 10));
            for (Object real : realsList) {
                realsArrayList.add(((WaypointEntry$Valid$Real) real).waypoint);
            }
            return new WaypointAssessment$Compliant(RouteCalculationRestriction.NONE, entries, realsArrayList);
        }
        // For example, [CurrentLocation, Real] with a NoFix update ends here as Incomplete with
        // NO_FIX.
        return incomplete(entries, location);
    }
}
