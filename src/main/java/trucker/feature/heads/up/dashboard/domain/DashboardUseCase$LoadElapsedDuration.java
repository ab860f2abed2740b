/*
 * Returns the elapsed time in seconds by making a single call to the duration repository's load
 * method; the class keeps no state of its own.
 */
package trucker.feature.heads.up.dashboard.domain;

import java.util.Objects;

import kotlin.Unit;

import trucker.feature.heads.up.dashboard.data.ElapsedDurationRepositoryImpl;
import trucker.library.architecture.domain.UseCase;

public final class DashboardUseCase$LoadElapsedDuration implements UseCase {

    public final ElapsedDurationRepository repository;

    /**
     * Initializes the use case with the given repository.
     *
     * @param repository The repository for accessing elapsed duration information.
     */
    public DashboardUseCase$LoadElapsedDuration(ElapsedDurationRepository repository) {

        Objects.requireNonNull(repository);
        this.repository = repository;
    }

    /**
     * Executes the use case to retrieve the elapsed duration.
     *
     * @param input The input unit (not used in this implementation).
     * @return The elapsed duration, in seconds.
     */
    @Override
    public Object invoke(Unit input) {

        Objects.requireNonNull(input);
        // The repository must be an ElapsedDurationRepositoryImpl, or the cast throws
        // ClassCastException. DashboardUseCase$Start is what assigns that implementation's start
        // field.
        return ((ElapsedDurationRepositoryImpl) repository).load().seconds;
    }
}
