/*
 * Stores the given repository after a getClass() null check; nothing else is defined here.
 */
package trucker.common.truck.entrance.domain;

public final class TruckEntranceUseCase$Store {
    public final FirebaseTruckEntranceRepository repository;

    public TruckEntranceUseCase$Store(FirebaseTruckEntranceRepository repository) {
        repository.getClass();
        this.repository = repository;
    }
}
