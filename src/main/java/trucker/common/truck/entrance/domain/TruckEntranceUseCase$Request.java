/*
 * Keeps a non-null FirebaseTruckEntranceRepository, checked through getClass() in the constructor,
 * and declares no methods.
 */
package trucker.common.truck.entrance.domain;

public final class TruckEntranceUseCase$Request {
    public final FirebaseTruckEntranceRepository repository;

    public TruckEntranceUseCase$Request(FirebaseTruckEntranceRepository repository) {
        repository.getClass();
        this.repository = repository;
    }
}
