package trucker.common.room.data

import trucker.common.room.model.toDomain

import trucker.common.room.data.entity.WaypointDao_Impl
import trucker.common.room.domain.WaypointRoomRepository

class WaypointRoomRepositoryImpl(val waypointDao: WaypointDao_Impl) : WaypointRoomRepository {

    /**
     * Calls the DAO directly, without the performSuspending wrapper used for distance queries.
     */
    suspend fun load() =
        waypointDao.load().map { it.toDomain() }
}
