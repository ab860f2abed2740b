/*
 * Decides whether a location counts as close to a route's start. The measure controller gives the
 * distance between the two coordinates, and that distance is compared with the fixed
 * DISTANCE_THRESHOLD.
 */
package trucker.common.route.definition.domain;

import trucker.common.maps.model.Coordinate;
import trucker.common.unit.domain.MeasureController;
import trucker.common.unit.here.MeasureControllerImpl;
import trucker.common.unit.model.Distance;

public final class RouteCalculationRestrictionUseCase {

    public static final class LocationCloseToStart {
        public static final Companion Companion = new Companion();
        public static final Distance DISTANCE_THRESHOLD = new Distance(50);
        public final MeasureController measureController;

        /**
         * getClass() on a null controller throws NullPointerException before anything is stored.
         */
        public LocationCloseToStart(MeasureController measureController) {
            measureController.getClass();
            this.measureController = measureController;
        }

        /**
         * Whether the location is within the threshold of the route's start.
         */
        public final boolean invoke(Coordinate location, Coordinate start) {
            // An equal distance still counts as close, because compareTo(...) <= 0.
            // WaypointAssessmentUseCase turns a false result into FAR_FROM_START.
            return ((MeasureControllerImpl) measureController).distanceBetween(location, start).compareTo(DISTANCE_THRESHOLD) <= 0;
        }

        public static final class Companion {
        }
    }
}
