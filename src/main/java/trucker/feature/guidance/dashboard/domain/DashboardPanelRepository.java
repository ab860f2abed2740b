package trucker.feature.guidance.dashboard.domain;

/**
 * The dashboard use cases cast this to DashboardPanelRepositoryImpl, so other implementations fail
 * there.
 */
public interface DashboardPanelRepository {
}
