/*
 * Holds the local config repository for a storing step, without defining an operation.
 */
package trucker.common.config.domain;

public final class LocalConfigUseCase$Store {
    public final LocalConfigRepository repository;

    public LocalConfigUseCase$Store(LocalConfigRepository repository) {
        this.repository = repository;
    }
}
