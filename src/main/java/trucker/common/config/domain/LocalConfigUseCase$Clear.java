/*
 * Holds the local config repository for a clearing step, without defining an operation.
 */
package trucker.common.config.domain;

public final class LocalConfigUseCase$Clear {
    public final LocalConfigRepository repository;

    public LocalConfigUseCase$Clear(LocalConfigRepository repository) {
        this.repository = repository;
    }
}
