/*
 * Builds a flow of orientation updates driven by the location permission state. Every new
 * permission emission cancels the running inner block and restarts it. The block is created with
 * this use case, so it can reach the orientation repository held in the field.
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
 * Use case for observing orientation updates.
 *
 * <p>The observation is restarted with the latest location permission state and draws on the
 * orientation repository.
 */
public final class DashboardUseCase$ObserveOrientation implements UseCase {

    public final LocationPermissionUseCase$Observe observePermission;
    public final OrientationRepository repository;

    public DashboardUseCase$ObserveOrientation(
            LocationPermissionUseCase$Observe observePermission,
            OrientationRepository repository) {

        // Both dependencies are checked eagerly, so wiring errors surface here instead of during
        // collection.
        Objects.requireNonNull(observePermission);
        Objects.requireNonNull(repository);

        this.observePermission = observePermission;
        this.repository = repository;
    }

    /**
     * Executes the use case and starts observing orientation updates.
     *
     * @param input Unused input, required by the interface.
     * @return Flow emitting orientation updates.
     */
    @Override
    public Object invoke(Unit input) {

        Objects.requireNonNull(input);

        // The permission flow is obtained the same way as in DashboardUseCase$ObserveDashboard.
        Flow locationPermissionFlow = (Flow) ViewGroupUtils.invoke(observePermission);

        // The pattern matches ObserveDashboard except that the block is built with 25, so the two
        // use cases get different blocks from the same constructor.
        return FlowKt__MergeKt.transformLatest(locationPermissionFlow,
                new SharedSessionRepositoryImpl$1$1(null, this, 25));
    }
}
