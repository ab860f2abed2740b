package trucker.common.devtools.data

import io.grpc.okhttp.internal.Headers
import kotlinx.serialization.builtins.serializer
import trucker.common.devtools.domain.DevToolsRepository
import trucker.common.storage.data.SettingsStorage
import trucker.library.depot.data.Key
import trucker.library.depot.data.Storage

/**
 * The cast throws ClassCastException unless storage.level is a Storage. Changing the key string
 * leaves entries written under the old key unread.
 */
class DevToolsRepositoryImpl internal constructor(
    storage: SettingsStorage
) : DevToolsRepository by Headers(
    storage.level as Storage,
    Key("trucker.common.devtools.data.DevToolsRepositoryImpl.DevTools"),
    DevToolsConverter,
    Boolean.serializer()
)
