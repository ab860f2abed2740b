/*
 * Builds a waypoint assessment flow by joining the waypoint flow and the location flow from
 * observeLocation directly, with no activity resume trigger in between. The location stream is
 * therefore collected as it comes and is never restarted by activity events.
 */
package trucker.common.route.definition.domain;

import androidx.room.coroutines.FlowUtil$createFlow$$inlined$map$1;
import androidx.transition.ViewGroupUtils;

import kotlin.Unit;

import kotlinx.coroutines.flow.Flow;

import trucker.common.location.domain.LocationUpdateUseCase$Observe;
import trucker.common.waypoint.domain.WaypointUseCase$Observe;
import trucker.feature.truckspec.presentation.TruckTypeViewModel$1$1;
import trucker.library.architecture.domain.UseCase;

public final class WaypointAssessmentUseCase$ObserveNoActivityCheck implements UseCase {
    public final WaypointUseCase$Observe observeWaypoints;
    public final LocationUpdateUseCase$Observe observeLocation;
    public final RouteCalculationRestrictionUseCase$LocationCloseToStart locationCloseToStart;

    public WaypointAssessmentUseCase$ObserveNoActivityCheck(
            WaypointUseCase$Observe observeWaypoints,
            LocationUpdateUseCase$Observe observeLocation,
            RouteCalculationRestrictionUseCase$LocationCloseToStart locationCloseToStart) {
        observeWaypoints.getClass();
        observeLocation.getClass();
        locationCloseToStart.getClass();
        this.observeWaypoints = observeWaypoints;
        this.observeLocation = observeLocation;
        this.locationCloseToStart = locationCloseToStart;
    }

    @Override
    public final Object invoke(Unit unit) {
        // A null argument is rejected with a NullPointerException before the flows are requested.
        unit.getClass();
        // The transform is given this instance, so its fields stay reachable while the two flows
        // are combined.
        return new FlowUtil$createFlow$$inlined$map$1(2,
            (Flow) ViewGroupUtils.invoke(this.observeWaypoints),
            (Flow) ViewGroupUtils.invoke(this.observeLocation),
            new TruckTypeViewModel$1$1(this, null, 5));
    }
}
