/*
 * Stores a single UUID in the settings storage under a fixed key. All Depot members come from a
 * StorageDepot by delegation, which converts the UUID to a String and serializes it with the
 * String serializer.
 */
package trucker.common.analytic.data

import java.util.UUID
import kotlinx.serialization.builtins.serializer
import trucker.common.analytic.domain.UserIdRepository
import trucker.common.storage.data.SettingsStorage
import trucker.library.architecture.data.Converter
import trucker.library.depot.data.Depot
import trucker.library.depot.data.Key
import trucker.library.depot.data.Storage
import trucker.library.depot.data.StorageDepot

/**
 * The suppression covers the casts of storage.level and UuidConverter.INSTANCE to the types
 * StorageDepot expects. A mismatch would only surface when the depot reads or writes.
 */
@Suppress("UNCHECKED_CAST")
class UserIdRepositoryImpl(
    storage: SettingsStorage,
) : UserIdRepository, Depot<UUID> by StorageDepot<UUID>(
    storage = storage.level as Storage,
    key = Key(name = "trucker.common.analytic.data.UserIdRepositoryImpl.FeedbackAuthorId"),
    converter = UuidConverter.INSTANCE as Converter<UUID, String>,
    serializer = String.serializer(),
)
