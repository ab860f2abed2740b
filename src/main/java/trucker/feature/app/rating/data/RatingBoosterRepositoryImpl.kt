/*
 * Stores a single RatingBoosterShowModel in settings storage by handing all Depot behaviour to a
 * StorageDepot. That depot is built from a fixed key, a converter and the serializer of a mirror
 * class. On save the converter copies the model into the mirror class for encoding, and on load it
 * copies the fields back.
 */
package trucker.feature.app.rating.data

import kotlinx.serialization.Serializable
import trucker.common.storage.data.SettingsStorage
import trucker.feature.app.rating.domain.RatingBoosterRepository
import trucker.feature.app.rating.model.RatingBoosterShowModel
import trucker.library.architecture.data.Converter
import trucker.library.depot.data.Key
import trucker.library.depot.data.Depot
import trucker.library.depot.data.Storage
import trucker.library.depot.data.StorageDepot

internal class RatingBoosterRepositoryImpl(
    storage: SettingsStorage
) : RatingBoosterRepository, Depot<RatingBoosterShowModel> by StorageDepot(
    storage.level as Storage,
    Key("trucker.feature.app.rating.data.RatingBoosterDepot.RatingBoosterShowModel"),
    RatingBoosterConverter,
    RatingBoosterSerializable.serializer()
) {

    /**
     * This class's field names define the encoded form, so renaming them can stop earlier saved
     * values from decoding.
     */
    @Serializable
    class RatingBoosterSerializable(
        val appOpenCount: Int,
        val firstAppOpenTime: Long,
        val ratedOrClosedLastTime: Long
    )

    object RatingBoosterConverter : Converter<RatingBoosterShowModel, RatingBoosterSerializable> {
        override fun toDomain(external: RatingBoosterSerializable): RatingBoosterShowModel {
            // Arguments are positional, so their order must match the RatingBoosterShowModel
            // constructor.
            return RatingBoosterShowModel(
                external.appOpenCount,
                external.firstAppOpenTime,
                external.ratedOrClosedLastTime
            )
        }

        override fun toExternal(domain: RatingBoosterShowModel): RatingBoosterSerializable {
            // Positional too; the order must match the constructor of RatingBoosterSerializable.
            return RatingBoosterSerializable(
                domain.appOpenCount,
                domain.firstAppOpenTime,
                domain.ratedOrClosedLastTime
            )
        }
    }
}
