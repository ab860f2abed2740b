/*
 * Reads the latest elapsed distance in meters straight from the distance repository's state flow,
 * without suspending and without side effects. The value returned is whatever was last stored in
 * that flow, for example the zero distance that DashboardUseCase$Start writes.
 */
package trucker.feature.heads.up.dashboard.domain;

import java.util.Objects;

import kotlin.Unit;

import trucker.common.unit.model.Distance;
import trucker.feature.heads.up.dashboard.data.ElapsedDistanceRepositoryImpl;
import trucker.library.architecture.domain.UseCase;

/**
 * Use case for loading the elapsed distance.
 *
 * <p>This use case reads the current distance traveled from the {@link
 * ElapsedDistanceRepository}.
 */
public final class DashboardUseCase$LoadElapsedDistance implements UseCase {

    public final ElapsedDistanceRepository repository;

    /**
     * Creates a new instance of the {@link DashboardUseCase$LoadElapsedDistance} use case.
     *
     * @param repository A repository that provides access to elapsed distance data.
     */
    public DashboardUseCase$LoadElapsedDistance(ElapsedDistanceRepository repository) {

        // Fails with NullPointerException at construction, so a missing dependency shows up at
        // wiring time rather than at the first invoke.
        Objects.requireNonNull(repository);
        this.repository = repository;
    }

    /**
     * Executes the use case to load the most recent elapsed distance.
     *
     * @param input Unused input parameter.
     * @return The distance traveled, in meters.
     */
    @Override
    public Object invoke(Unit input) {

        Objects.requireNonNull(input);
        // The repository must be an ElapsedDistanceRepositoryImpl, or the cast throws
        // ClassCastException. If the flow currently holds null, reading meters throws
        // NullPointerException. Right after Start, the flow yields the meters of Distance(0).
        return ((Distance) ((ElapsedDistanceRepositoryImpl) repository).values.getValue()).meters;
    }
}
