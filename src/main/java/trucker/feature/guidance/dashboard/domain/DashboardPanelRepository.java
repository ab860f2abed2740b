/*
 * Source of the dashboard panel: load returns the current DashboardPanel directly, without a flow.
 */
package trucker.feature.guidance.dashboard.domain;

import trucker.feature.guidance.dashboard.model.DashboardPanel;

public interface DashboardPanelRepository {
    DashboardPanel load();
}
