package trucker.common.analytic.data

import kotlinx.serialization.builtins.serializer
import trucker.common.analytic.domain.UserIdRepository
import trucker.common.storage.data.SettingsStorage
import trucker.library.depot.data.Key
import trucker.library.depot.data.Storage

/**
 * The key name is the stored identifier, and the cast throws unless level is a Storage.
 */
class UserIdRepositoryImpl(
    storage: SettingsStorage,
) : UserIdRepository by PrimitiveRepositoryImpl(
    storage = storage.level as Storage,
    key = Key(name = "trucker.common.analytic.data.UserIdRepositoryImpl.FeedbackAuthorId"),
    converter = UuidConverter,
    serializer = String.serializer(),
)
