package trucker.common.truck.entrance.domain

import trucker.common.truck.entrance.model.TruckEntranceModel

/** What [FirebaseTruckEntranceRepository] offers: the shared truck entrances by address. */
interface TruckEntranceStore {
    /** The entrance stored for [address], or null. */
    suspend fun load(address: String): TruckEntranceModel?

    /** The entrances stored for [addresses]; they also become the observed ones. */
    suspend fun request(addresses: List<String>): List<TruckEntranceModel>

    /** Shares the entrance; false when nobody is signed in. */
    fun store(truckEntranceModel: TruckEntranceModel): Boolean
}
