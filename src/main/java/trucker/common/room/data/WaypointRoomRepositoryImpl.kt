package trucker.common.room.data

import coil.util.toDomain

import trucker.common.room.data.entity.WaypointDao_Impl
import trucker.common.room.domain.WaypointRoomRepository

class WaypointRoomRepositoryImpl(val waypointDao: WaypointDao_Impl) : WaypointRoomRepository {

    override suspend fun load() =
        waypointDao.load().map { it.toDomain() }
}
