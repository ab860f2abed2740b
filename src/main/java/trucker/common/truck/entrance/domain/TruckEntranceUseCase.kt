/*
 * Thin use cases over the shared truck entrance repository. Request loads the entrances for a list
 * of addresses, Observe exposes the held list, Load fetches one address and Store shares one
 * entrance.
 */
package trucker.common.truck.entrance.domain

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import trucker.common.truck.entrance.data.FirebaseTruckEntranceRepositoryImpl
import trucker.common.truck.entrance.model.TruckEntranceModel
import trucker.library.architecture.domain.UseCase

class TruckEntranceUseCase private constructor() {

    class Load(val repository: FirebaseTruckEntranceRepository) {
        suspend operator fun invoke(address: String): TruckEntranceModel? = repository.load(address)
    }

    /**
     * Unlike the other three, it casts the repository to FirebaseTruckEntranceRepositoryImpl to
     * reach its values flow, so it fails with ClassCastException for any other implementation.
     */
    class Observe(val repository: FirebaseTruckEntranceRepository) : UseCase<Unit, StateFlow<List<TruckEntranceModel>>> {

        /** The entrances of the last request; a new collector gets them at once. */
        override fun invoke(input: Unit): StateFlow<List<TruckEntranceModel>> =
            (repository as FirebaseTruckEntranceRepositoryImpl).values.asStateFlow()
    }

    class Request(val repository: FirebaseTruckEntranceRepository) {
        suspend operator fun invoke(addresses: List<String>): List<TruckEntranceModel> = repository.request(addresses)
    }

    class Store(val repository: FirebaseTruckEntranceRepository) {
        /**
         * Store is not suspending, unlike Load and Request, so it can be called outside a
         * coroutine.
         */
        operator fun invoke(truckEntranceModel: TruckEntranceModel): Boolean = repository.store(truckEntranceModel)
    }
}
