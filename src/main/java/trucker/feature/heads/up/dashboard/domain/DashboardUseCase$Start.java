/*
 * Resets the dashboard counters in a single call. It writes a zero distance into the distance
 * repository's state flow, then records the current time as the duration repository's start. Both
 * repositories must be the concrete Impl classes, because the method casts to them.
 * LoadElapsedDistance reads the zero value afterwards.
 */
package trucker.feature.heads.up.dashboard.domain;

import java.util.Objects;

import kotlin.Unit;

import kotlinx.coroutines.flow.MutableStateFlow;

import org.threeten.bp.ZonedDateTime;

import trucker.common.unit.model.Distance;
import trucker.feature.heads.up.dashboard.data.ElapsedDistanceRepositoryImpl;
import trucker.feature.heads.up.dashboard.data.ElapsedDurationRepositoryImpl;
import trucker.library.architecture.domain.UseCase;

public final class DashboardUseCase$Start implements UseCase {

    public final ElapsedDistanceRepository elapsedDistanceRepository;
    public final ElapsedDurationRepository elapsedDurationRepository;

    /**
     * Constructs a new instance of the {@link DashboardUseCase$Start} use case.
     *
     * @param elapsedDistanceRepository Repository to track distance traveled.
     * @param elapsedDurationRepository Repository to track elapsed time.
     */
    public DashboardUseCase$Start(
            ElapsedDistanceRepository elapsedDistanceRepository,
            ElapsedDurationRepository elapsedDurationRepository) {

        // A null repository fails here instead of on the first invoke.
        Objects.requireNonNull(elapsedDistanceRepository);
        Objects.requireNonNull(elapsedDurationRepository);

        this.elapsedDistanceRepository = elapsedDistanceRepository;
        this.elapsedDurationRepository = elapsedDurationRepository;
    }

    /**
     * Executes the use case, resetting the elapsed distance
     * and starting the elapsed time tracker.
     *
     * @param input Unused parameter.
     * @return {@link Unit}.
     */
    @Override
    public Object invoke(Unit input) {

        // Unit is required only to satisfy the interface; passing null throws.
        Objects.requireNonNull(input);

        // Reset the elapsed distance when the dashboard starts
        MutableStateFlow<Distance> values = ((ElapsedDistanceRepositoryImpl) elapsedDistanceRepository).values;
        // Setting the value is unconditional, replacing any
        // previous distance. Collectors of the flow then observe Distance(0).
        values.setValue(new Distance(0));

        // Start tracking elapsed time
        ElapsedDurationRepositoryImpl durationRepository = (ElapsedDurationRepositoryImpl) elapsedDurationRepository;
        // ZonedDateTime.now() takes the system clock in the default zone. Calling Start again
        // overwrites the earlier start time.
        durationRepository.start = ZonedDateTime.now();

        // The result carries no data; callers only need to know that the reset happened.
        return Unit.INSTANCE;
    }
}
