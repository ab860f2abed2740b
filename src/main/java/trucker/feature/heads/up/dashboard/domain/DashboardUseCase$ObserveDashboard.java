/*
 * Builds a flow of dashboard updates driven by the location permission state. Each time the
 * permission flow emits, transformLatest cancels the running inner block and starts a fresh one.
 * That block is created with this use case, which gives it access to the distance and duration
 * repositories held in the fields. Nothing runs until the returned flow is collected.
 */
package trucker.feature.heads.up.dashboard.domain;

import androidx.transition.ViewGroupUtils;

import com.google.firebase.sessions.SharedSessionRepositoryImpl$1$1;

import java.util.Objects;

import kotlin.Unit;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt__MergeKt;

import trucker.common.location.domain.LocationPermissionUseCase$Observe;
import trucker.library.architecture.domain.UseCase;

/**
 * Use case for observing changes in the dashboard state.
 *
 * <p>The observation is restarted with the latest location permission state and draws on the
 * elapsed distance and elapsed duration repositories.
 */
public final class DashboardUseCase$ObserveDashboard implements UseCase {

    public final LocationPermissionUseCase$Observe observePermission;
    public final ElapsedDistanceRepository elapsedDistanceRepository;
    public final ElapsedDurationRepository elapsedDurationRepository;

    public DashboardUseCase$ObserveDashboard(
            LocationPermissionUseCase$Observe observePermission,
            ElapsedDistanceRepository elapsedDistanceRepository,
            ElapsedDurationRepository elapsedDurationRepository) {

        // All three dependencies are checked up front, so a missing one fails when the use case is
        // built.
        Objects.requireNonNull(observePermission);
        Objects.requireNonNull(elapsedDistanceRepository);
        Objects.requireNonNull(elapsedDurationRepository);

        this.observePermission = observePermission;
        this.elapsedDistanceRepository = elapsedDistanceRepository;
        this.elapsedDurationRepository = elapsedDurationRepository;
    }

    /**
     * Executes the use case and starts observing dashboard updates.
     *
     * @param input Unused input, required by the interface.
     * @return Flow emitting dashboard updates.
     */
    @Override
    public Object invoke(Unit input) {

        Objects.requireNonNull(input);

        // ViewGroupUtils.invoke is applied to the permission use case to obtain its flow of
        // permission states.
        Flow locationPermissionFlow = (Flow) ViewGroupUtils.invoke(observePermission);

        // Only the block for the newest permission state stays active, because each emission
        // cancels the previous one. The block object is built from null, this use case and 24.
        return FlowKt__MergeKt.transformLatest(locationPermissionFlow,
                new SharedSessionRepositoryImpl$1$1(null, this, 24));
    }
}
