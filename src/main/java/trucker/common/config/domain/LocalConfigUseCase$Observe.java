/*
 * A use case that hands callers the local config repository's overrides, so they can follow local
 * config changes.
 */
package trucker.common.config.domain;

import kotlin.Unit;

import trucker.common.config.data.LocalConfigRepositoryImpl;
import trucker.library.architecture.domain.UseCase;

public final class LocalConfigUseCase$Observe implements UseCase {
    public final LocalConfigRepository repository;

    public LocalConfigUseCase$Observe(LocalConfigRepository repository) {
        this.repository = repository;
    }

    @Override
    public final Object invoke(Unit unit) {
        // Returns the overrides field itself rather than a copy, so each call gives the same
        // object; the repository must be a LocalConfigRepositoryImpl or the cast throws.
        return ((LocalConfigRepositoryImpl) repository).overrides;
    }
}
