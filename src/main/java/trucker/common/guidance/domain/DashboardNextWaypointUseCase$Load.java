/*
 * Reads the remote config flag DASHBOARD_NEXT_WAYPOINT as a boolean and ignores the Unit request.
 */
package trucker.common.guidance.domain;

import kotlin.Unit;

import trucker.common.config.data.RemoteConfigRepositoryImpl;
import trucker.common.config.domain.ConfigUseCase$BooleanParam;
import trucker.library.architecture.domain.UseCase;

public final class DashboardNextWaypointUseCase$Load implements UseCase {
    public final ConfigUseCase$BooleanParam param;

    public DashboardNextWaypointUseCase$Load(ConfigUseCase$BooleanParam this$0) {
        this.param = this$0;
    }

    @Override // trucker.library.architecture.domain.UseCase
    public final Object invoke(Unit request) {
        // The cast requires param.remoteConfig to be a RemoteConfigRepositoryImpl; any other
        // implementation throws ClassCastException here.
        return ((RemoteConfigRepositoryImpl) this.param.remoteConfig).getBoolean("DASHBOARD_NEXT_WAYPOINT");
    }
}
