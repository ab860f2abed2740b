/*
 * Groups the dashboard use cases around two shared timing constants. LoadDestination reads the
 * destination from the panel repository. ObserveShowNextWaypoint turns the ETA display flow and a
 * next-waypoint load into a Boolean flow. Observe passes that Boolean flow to DashboardFlows to
 * get a flow of Dashboard values, so Observe depends on ObserveShowNextWaypoint.
 */
package trucker.feature.guidance.dashboard.domain;

import kotlin.time.Duration;
import kotlin.time.DurationUnit;
import kotlin.time.DurationKt;
import kotlin.Unit;
import org.jetbrains.annotations.NotNull;
import trucker.common.guidance.model.ETADisplay;
import trucker.feature.guidance.dashboard.model.Dashboard;
import trucker.library.architecture.domain.UseCase;
import trucker.library.mvvm.system.UseCases;
import kotlinx.coroutines.flow.Flow;
import trucker.common.guidance.domain.DashboardNextWaypointUseCase;
import trucker.common.guidance.domain.ETADisplayRepository;

public abstract class DashboardUseCase {
    /**
     * Has no members; Observe reads it only to force this class's static initializer to run.
     */
    static final Companion Companion = new Companion();
    /**
     * Gap between successive timer ticks in Observe: 10 seconds. Both constants are Kotlin
     * Duration values in their long form, so read them as Duration and not as a plain count of
     * units.
     */
    public static final long EACH_DELAY;
    /**
     * Wait before the first tick: 1 second. With EACH_DELAY, panels load at 1 s, 11 s, 21 s and so
     * on after collection starts.
     */
    public static final long INITIAL_DELAY;

    static {
        Duration.Companion companion = Duration.Companion;
        INITIAL_DELAY = DurationKt.toDuration(1, DurationUnit.SECONDS);
        EACH_DELAY = DurationKt.toDuration(10, DurationUnit.SECONDS);
    }

public static final class Companion {
}

public static final class LoadDestination implements UseCase<Unit, Dashboard> {
    public final DashboardPanelRepository repository;

    /**
     * The null check makes a missing repository fail when the use case is built.
     */
    public LoadDestination(DashboardPanelRepository repository) {
        repository.getClass();
        this.repository = repository;
    }

    @Override // trucker.library.architecture.domain.UseCase
    public final Dashboard invoke(Unit unit) {
        unit.getClass();
        // Nothing is cached: every invoke calls load again and keeps only the destination.
        return this.repository.load().getDestination();
    }
}

/**
 * Builds one flow from the show-next-waypoint flow and a timer (after INITIAL_DELAY, every
 * EACH_DELAY): each tick loads the panel and picks the next waypoint or the destination.
 */
public static final class Observe implements UseCase<Unit, @NotNull Flow<Dashboard>> {
    public final DashboardPanelRepository repository;
    public final ObserveShowNextWaypoint observeShowNextWaypoint;

    public Observe(DashboardPanelRepository dashboardPanelRepository, ObserveShowNextWaypoint observeShowNextWaypoint) {
        dashboardPanelRepository.getClass();
        observeShowNextWaypoint.getClass();
        this.repository = dashboardPanelRepository;
        this.observeShowNextWaypoint = observeShowNextWaypoint;
    }

    @Override // trucker.library.architecture.domain.UseCase
    public final Flow<Dashboard> invoke(Unit unit) {
        unit.getClass();
        Flow<Boolean> flow = this.observeShowNextWaypoint.invoke(unit);
        // Reading Companion forces DashboardUseCase to initialize, so both delay constants are set
        // before the flow is built.
        DashboardUseCase.Companion.getClass();
        return DashboardFlows.dashboard(this, flow);
    }
}

/**
 * Flow telling whether the dashboard shows the next waypoint or the destination. It is derived
 * from the stored ETA display and the next-waypoint load.
 */
public static final class ObserveShowNextWaypoint implements UseCase<Unit, @NotNull Flow<Boolean>> {
    public final DashboardNextWaypointUseCase.Load dashboardNextWaypoint;
    public final ETADisplayRepository repository;

    public ObserveShowNextWaypoint(ETADisplayRepository eTADisplayRepository, DashboardNextWaypointUseCase.Load dashboardNextWaypoint) {
        eTADisplayRepository.getClass();
        dashboardNextWaypoint.getClass();
        this.repository = eTADisplayRepository;
        this.dashboardNextWaypoint = dashboardNextWaypoint;
    }

    @Override // trucker.library.architecture.domain.UseCase
    public final Flow<Boolean> invoke(Unit unit) {
        unit.getClass();
        Flow<ETADisplay> observe = this.repository.observe();
        // Runs the next-waypoint load on every invoke; a stored display wins over its result.
        Object nextWaypoint = UseCases.invoke(this.dashboardNextWaypoint);
        // The cast expects the next-waypoint use case to return a Boolean. Any other type throws
        // ClassCastException; null passes through as null.
        return DashboardFlows.showNextWaypoint(observe, (Boolean) nextWaypoint);
    }
}
}
