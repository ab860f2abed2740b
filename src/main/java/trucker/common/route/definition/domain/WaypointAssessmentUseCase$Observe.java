/*
 * Builds a flow of waypoint assessments from the stored waypoint entries and a location stream
 * tied to activity events. Those events come from the ActivityResumeControllerImpl's events
 * channel, exposed read-only and narrowed before use. transformLatest then restarts the location
 * work on each remaining event and cancels the previous run. The waypoint flow and this location
 * flow are joined by FlowUtil$createFlow$$inlined$map$1 with a transform that holds this use case.
 */
package trucker.common.route.definition.domain;

import androidx.room.coroutines.FlowUtil$createFlow$$inlined$map$1;
import androidx.transition.ViewGroupUtils;

import com.google.firebase.sessions.SharedSessionRepositoryImpl$1$1;

import kotlin.Unit;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt__LimitKt$dropWhile$$inlined$unsafeFlow$1;
import kotlinx.coroutines.flow.FlowKt__MergeKt;
import kotlinx.coroutines.flow.ReadonlySharedFlow;
import kotlinx.coroutines.flow.SafeFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import kotlinx.coroutines.flow.internal.ChannelFlowTransformLatest;

import trucker.app.domain.NavigateScreenUseCase$Setup$invoke$$inlined$filter$1;
import trucker.common.location.domain.LocationUpdateUseCase$Observe;
import trucker.common.maps.data.HereSDKManager$1;
import trucker.common.route.definition.device.ActivityResumeControllerImpl;
import trucker.common.waypoint.domain.WaypointUseCase$Observe;
import trucker.feature.truckspec.presentation.TruckTypeViewModel$1$1;
import trucker.library.activity.device.ActivityEvents;
import trucker.library.architecture.domain.UseCase;

public final class WaypointAssessmentUseCase$Observe implements UseCase {
    public final WaypointUseCase$Observe observeWaypoints;
    public final LocationUpdateUseCase$Observe observeLocation;
    public final ActivityResumeController observeActivityResume;
    public final RouteCalculationRestrictionUseCase$LocationCloseToStart locationCloseToStart;

    public WaypointAssessmentUseCase$Observe(WaypointUseCase$Observe observeWaypoints, LocationUpdateUseCase$Observe observeLocation, ActivityResumeController observeActivityResume, RouteCalculationRestrictionUseCase$LocationCloseToStart locationCloseToStart) {
        observeWaypoints.getClass();
        observeLocation.getClass();
        observeActivityResume.getClass();
        locationCloseToStart.getClass();
        this.observeWaypoints = observeWaypoints;
        this.observeLocation = observeLocation;
        this.observeActivityResume = observeActivityResume;
        this.locationCloseToStart = locationCloseToStart;
    }

    @Override
    public final Object invoke(Unit unit) {
        // A null argument fails here with a NullPointerException before any flow is built.
        unit.getClass();
        Flow waypoints = (Flow) ViewGroupUtils.invoke(this.observeWaypoints);
        // Two casts must succeed: the controller must be ActivityResumeControllerImpl and its
        // source must be ActivityEvents. The shared-flow view lets this code collect events but
        // never emit them.
        ReadonlySharedFlow activityEvents = StateFlowKt.asSharedFlow(((ActivityEvents) ((ActivityResumeControllerImpl) this.observeActivityResume).activityEventsSource).eventsChannel);
        NavigateScreenUseCase$Setup$invoke$$inlined$filter$1 resumeEvents = new NavigateScreenUseCase$Setup$invoke$$inlined$filter$1(activityEvents, 7);
        SafeFlow resumes = new SafeFlow(resumeEvents, 9);
        // dropWhile skips leading events while dropPredicate holds. Once one event fails it, every
        // later event passes through.
        HereSDKManager$1 dropPredicate = new HereSDKManager$1(2, null, 5);
        // Location is re-observed each time the activity resumes
        ChannelFlowTransformLatest locations = FlowKt__MergeKt.transformLatest(new FlowKt__LimitKt$dropWhile$$inlined$unsafeFlow$1(dropPredicate, resumes), new SharedSessionRepositoryImpl$1$1(null, this, 11));
        TruckTypeViewModel$1$1 transform = new TruckTypeViewModel$1$1(this, null, 4);
        return new FlowUtil$createFlow$$inlined$map$1(2, waypoints, locations, transform);
    }
}
