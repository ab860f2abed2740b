/*
 * Persists a MapOutlook through a StorageDepot over the settings storage's level, under one fixed
 * key. The depot delegation supplies all reads and writes. MapOutlookSerializableConverter
 * flattens each outlook into MapOutlookSerializable, which holds plain doubles and degree
 * coordinates, for the kotlinx serializer to encode. On read, the converter rebuilds the domain
 * objects from those values. Tilt is not part of the stored form, so every outlook read back is
 * upright.
 */
package trucker.common.discover.data

import kotlinx.serialization.Serializable
import trucker.common.discover.domain.DiscoverMapOutlookRepository
import trucker.common.maps.data.BoundingBoxSerializable
import trucker.common.maps.data.CoordinateSerializable
import trucker.common.maps.model.BoundingBox
import trucker.common.maps.model.Coordinate
import trucker.common.maps.model.MapOutlook
import trucker.common.maps.model.Orientation
import trucker.common.maps.model.Tilt
import trucker.common.maps.model.ZoomLevel
import trucker.common.storage.data.SettingsStorage
import trucker.library.architecture.data.Converter
import trucker.library.depot.data.Depot
import trucker.library.depot.data.Key
import trucker.library.depot.data.StorageDepot

/**
 * All Depot members come from the StorageDepot built here. The key string identifies the stored
 * entry, so changing it leaves previously saved outlooks unread under the new key.
 */
class DiscoverMapOutlookRepositoryImpl(
    storage: SettingsStorage
) : DiscoverMapOutlookRepository, Depot<MapOutlook> by StorageDepot<MapOutlook>(
    storage.level,
    Key("trucker.common.discover.data.DiscoverMapOutlookRepositoryImpl.MapOutlook"),
    MapOutlookSerializableConverter,
    MapOutlookSerializable.serializer(),
) {
    /**
     * This is the stored shape, so renaming or retyping a property changes how already saved
     * entries decode. A null boundingBox is kept as null rather than being given a default.
     */
    @Serializable
    class MapOutlookSerializable(
        val orientation: Double,
        val zoomLevel: Double,
        val center: CoordinateSerializable,
        val boundingBox: BoundingBoxSerializable?
    )

    object MapOutlookSerializableConverter : Converter<MapOutlook, MapOutlookSerializable> {
        /**
         * Tilt is set to UPRIGHT whatever was saved, because the stored form has no tilt.
         * Orientation, zoom and the coordinates are rebuilt from their raw doubles, and a missing
         * bounding box stays null.
         */
        override fun toDomain(o: MapOutlookSerializable): MapOutlook {
            return MapOutlook(
                tilt = Tilt.UPRIGHT,
                orientation = Orientation(o.orientation),
                zoomLevel = ZoomLevel(o.zoomLevel),
                center = Coordinate.fromDoubles(
                    o.center.latitude,
                    o.center.longitude
                ),
                boundingBox = o.boundingBox?.let { serializableBoundingBox ->
                    BoundingBox(
                        southWest = serializableBoundingBox.southWest.let {
                            Coordinate.fromDoubles(
                                it.latitude,
                                it.longitude
                            )
                        },
                        northEast = serializableBoundingBox.northEast.let {
                            Coordinate.fromDoubles(
                                it.latitude,
                                it.longitude
                            )
                        }
                    )
                }
            )
        }

        override fun toExternal(o: MapOutlook): MapOutlookSerializable {
            return MapOutlookSerializable(
                orientation = o.orientation.value,
                zoomLevel = o.zoomLevel.value,
                center = o.center.let {
                    CoordinateSerializable(
                        latitude = it.latitude.degrees,
                        longitude = it.longitude.degrees
                    )
                },
                boundingBox = o.boundingBox?.let { boundingBox ->
                    BoundingBoxSerializable(
                        southWest = boundingBox.southWest.let {
                            CoordinateSerializable(
                                latitude = it.latitude.degrees,
                                longitude = it.longitude.degrees
                            )
                        },
                        northEast = boundingBox.northEast.let {
                            CoordinateSerializable(
                                latitude = it.latitude.degrees,
                                longitude = it.longitude.degrees
                            )
                        }
                    )
                }
            )
        }
    }
}
