/*
 * Use case that yields the flow deciding whether the dashboard shows the next waypoint. It reads
 * the observed ETA display flow through the repository's delegate. It also takes, once per invoke,
 * the result of the next-waypoint load use case. That result is wrapped in a second flow, and a
 * transform combines both flows.
 */
package trucker.feature.guidance.dashboard.domain;

import androidx.lifecycle.BlockRunner;
import androidx.room.coroutines.FlowUtil$createFlow$$inlined$map$1;
import androidx.transition.ViewGroupUtils;

import kotlin.Unit;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.SafeFlow;

import trucker.common.guidance.data.ETADisplayRepositoryImpl;
import trucker.common.guidance.domain.DashboardNextWaypointUseCase$Load;
import trucker.common.guidance.domain.ETADisplayRepository;
import trucker.feature.guidance.presentation.GuidanceViewModel$19;
import trucker.library.architecture.domain.UseCase;

public final class DashboardUseCase$ObserveShowNextWaypoint implements UseCase {
    public final DashboardNextWaypointUseCase$Load dashboardNextWaypoint;
    public final ETADisplayRepository repository;

    public DashboardUseCase$ObserveShowNextWaypoint(ETADisplayRepository eTADisplayRepository, DashboardNextWaypointUseCase$Load dashboardNextWaypoint) {
        eTADisplayRepository.getClass();
        dashboardNextWaypoint.getClass();
        this.repository = eTADisplayRepository;
        this.dashboardNextWaypoint = dashboardNextWaypoint;
    }

    @Override // trucker.library.architecture.domain.UseCase
    public final Object invoke(Unit unit) {
        unit.getClass();
        // The casts tie this use case to ETADisplayRepositoryImpl and to a delegate whose field
        // holds a BlockRunner. Another repository implementation throws ClassCastException.
        Flow observe = ((BlockRunner) ((ETADisplayRepositoryImpl) this.repository).$$delegate_0.val$separatorMatcher).observe();
        // This value is computed when invoke runs, not when the flow is collected. Each later
        // collection of the returned flow reuses this same value.
        Object nextWaypoint = ViewGroupUtils.invoke(this.dashboardNextWaypoint);
        return new FlowUtil$createFlow$$inlined$map$1(2, observe, new SafeFlow(nextWaypoint, 3), new GuidanceViewModel$19(3, null, 3));
    }
}
