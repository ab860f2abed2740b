/*
 * Use case that returns the destination part of the dashboard panel. It calls load on the
 * repository on every invoke and caches nothing.
 */
package trucker.feature.guidance.dashboard.domain;

import kotlin.Unit;

import trucker.feature.guidance.dashboard.here.DashboardPanelRepositoryImpl;
import trucker.library.architecture.domain.UseCase;

public final class DashboardUseCase$LoadDestination implements UseCase {
    public final DashboardPanelRepository repository;

    public DashboardUseCase$LoadDestination(DashboardPanelRepository repository) {
        // A null repository fails here, when the use case is built, not at its first invoke.
        repository.getClass();
        this.repository = repository;
    }

    @Override // trucker.library.architecture.domain.UseCase
    public final Object invoke(Unit unit) {
        unit.getClass();
        // The cast accepts only DashboardPanelRepositoryImpl; any other implementation of the
        // interface throws ClassCastException.
        DashboardPanelRepositoryImpl dashboardPanelRepositoryImpl = (DashboardPanelRepositoryImpl) this.repository;
        return dashboardPanelRepositoryImpl.load().destination;
    }
}
