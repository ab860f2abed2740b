/*
 * Stores the pending map-package downloads and deletions as one saved value. Every Depot operation
 * is delegated to a StorageRepository built from the settings storage level, a fixed key, the
 * converter below and the PackagePendingSerializable serializer. The converter maps the domain
 * PackagePending to and from flat serializable mirrors that hold plain Long ids and byte counts.
 */
package trucker.common.offline.data

import kotlinx.serialization.Serializable
import trucker.common.offline.domain.MapPackagePendingRepository
import trucker.common.offline.model.MapPackage
import trucker.common.offline.model.Offline
import trucker.common.offline.model.PackagePending
import trucker.common.storage.data.SettingsStorage
import trucker.common.unit.model.MediaSize
import trucker.library.architecture.data.Converter
import trucker.library.depot.data.Depot
import trucker.library.depot.data.Key
import trucker.library.depot.data.Storage
import trucker.library.depot.data.StorageRepository

/**
 * The key is a fixed literal, not derived from the class, so renaming or moving this class leaves
 * the storage key unchanged.
 */
class MapPackagePendingRepositoryImpl(storage: SettingsStorage) :
    MapPackagePendingRepository, Depot<PackagePending> by StorageRepository(
        storage.level,
        Key("trucker.common.offline.data.MapPackagePendingRepositoryImpl.PackagePending"),
        PackagePendingSerializableConverter,
        PackagePendingSerializable.serializer()
    ) {

    /**
     * Flat form of MapPackage: the id wrapper and MediaSize become raw Longs, while Offline is
     * kept as is and must itself be serializable.
     */
    @Serializable
    data class MapPackageSerializable(
        val id: Long,
        val title: String,
        val sizeBytes: Long,
        val offline: Offline,
    )

    /**
     * Property names are the serialized field names, so renaming download or delete stops earlier
     * saved data from matching.
     */
    @Serializable
    data class PackagePendingSerializable(
        val download: List<MapPackageSerializable>,
        val delete: List<MapPackageSerializable>,
    )

    /**
     * Stateless singleton; both directions map each list element by element, keeping order and
     * length, and empty lists stay empty.
     */
    object PackagePendingSerializableConverter : Converter<PackagePending, PackagePendingSerializable> {
        /**
         * Wraps id in MapPackage.Id and sizeBytes in MediaSize, e.g. id 7 with sizeBytes 1048576
         * becomes MapPackage.Id(7) and MediaSize(1048576).
         */
        override fun toDomain(value: PackagePendingSerializable): PackagePending =
            PackagePending(
                download = value.download.map { mp ->
                    MapPackage(
                        id = MapPackage.Id(mp.id),
                        title = mp.title,
                        size = MediaSize(mp.sizeBytes),
                        offline = mp.offline
                    )
                },
                delete = value.delete.map { mp ->
                    MapPackage(
                        id = MapPackage.Id(mp.id),
                        title = mp.title,
                        size = MediaSize(mp.sizeBytes),
                        offline = mp.offline
                    )
                },
            )

        override fun toExternal(value: PackagePending): PackagePendingSerializable =
            PackagePendingSerializable(
                download = value.download.map { mp ->
                    MapPackageSerializable(
                        id = mp.id.value,
                        title = mp.title,
                        sizeBytes = mp.size.bytes,
                        offline = mp.offline
                    )
                },
                delete = value.delete.map { mp ->
                    MapPackageSerializable(
                        id = mp.id.value,
                        title = mp.title,
                        sizeBytes = mp.size.bytes,
                        offline = mp.offline
                    )
                }
            )
    }
}
