/*
 * Keeps the location lock state in the settings storage by delegating the whole Depot interface to
 * a StorageDepot, which stores the value as a string under a fixed key through the private
 * converter below.
 */
package trucker.common.location.data

import trucker.common.location.domain.LocationLockRepository
import trucker.common.location.model.LocationLock
import trucker.common.storage.data.SettingsStorage
import trucker.library.architecture.data.Converter
import kotlinx.serialization.builtins.serializer
import trucker.library.depot.data.Depot
import trucker.library.depot.data.Key
import trucker.library.depot.data.StorageDepot

class LocationLockRepositoryImpl(storage: SettingsStorage) : LocationLockRepository, Depot<LocationLock> by StorageDepot(
    storage = storage.level,
    key = Key("trucker.common.location.data.LocationLockRepositoryImpl.LocationLock"),
    converter = LocationLockConverter,
    serializer = String.serializer(),
) {

    private object LocationLockConverter : Converter<LocationLock, String> {

        /**
         * Any stored string other than the two known ones reads back as UNLOCKED, so reading never
         * fails on unexpected data.
         */
        override fun toDomain(external: String): LocationLock = when (external) {
            "LOCKED" -> LocationLock.LOCKED
            "UNLOCKED" -> LocationLock.UNLOCKED
            else -> LocationLock.UNLOCKED
        }

        override fun toExternal(domain: LocationLock): String = when (domain) {
            LocationLock.LOCKED -> "LOCKED"
            // PENDING has no stored form of its own: it is written as UNLOCKED and reads back as
            // UNLOCKED.
            LocationLock.UNLOCKED, LocationLock.PENDING -> "UNLOCKED"
        }

    }

}
