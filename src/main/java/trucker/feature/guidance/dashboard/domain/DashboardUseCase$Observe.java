/*
 * Use case that yields a flow for the dashboard. It takes the show-next-waypoint flow from its
 * ObserveShowNextWaypoint dependency and joins it with a second flow built from a suspending
 * block. A transform that captures this instance combines the two, so the transform can reach the
 * repository.
 */
package trucker.feature.guidance.dashboard.domain;

import androidx.compose.foundation.pager.PagerState$scrollToPage$2;
import androidx.room.coroutines.FlowUtil$createFlow$$inlined$map$1;
import androidx.transition.ViewGroupUtils;

import kotlin.Unit;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.SafeFlow;

import trucker.feature.guidance.presentation.GuidanceViewModel$19;
import trucker.library.architecture.domain.UseCase;

public final class DashboardUseCase$Observe implements UseCase {
    public final DashboardPanelRepository repository;
    public final DashboardUseCase$ObserveShowNextWaypoint observeShowNextWaypoint;

    public DashboardUseCase$Observe(DashboardPanelRepository dashboardPanelRepository, DashboardUseCase$ObserveShowNextWaypoint observeShowNextWaypoint) {
        dashboardPanelRepository.getClass();
        observeShowNextWaypoint.getClass();
        this.repository = dashboardPanelRepository;
        this.observeShowNextWaypoint = observeShowNextWaypoint;
    }

    @Override // trucker.library.architecture.domain.UseCase
    public final Object invoke(Unit unit) {
        unit.getClass();
        // The show-next-waypoint flow is obtained once per invoke, and each call builds a new
        // pipeline.
        Flow flow = (Flow) ViewGroupUtils.invoke(this.observeShowNextWaypoint);
        // Reading the companion forces the DashboardUseCase class to initialize, so its delay
        // constants are set before the returned flow is built.
        DashboardUseCase.Companion.getClass();
        return new FlowUtil$createFlow$$inlined$map$1(2, flow, new SafeFlow(new PagerState$scrollToPage$2(2, null), 0), new GuidanceViewModel$19(this, null));
    }
}
