package trucker.common.devtools.data

import io.grpc.okhttp.internal.Headers
import kotlinx.serialization.builtins.SetSerializer
import kotlinx.serialization.builtins.serializer
import trucker.common.devtools.domain.DevToolsSettingsRepository
import trucker.common.storage.data.SettingsStorage
import trucker.library.depot.data.Key
import trucker.library.depot.data.Storage

/**
 * Uses its own key and a Set<String> serializer, unlike DevToolsRepositoryImpl's Boolean. Changing
 * the key leaves earlier entries unread.
 */
class DevToolsSettingsRepositoryImpl internal constructor(
    storage: SettingsStorage
) : DevToolsSettingsRepository by Headers(
    storage.level as Storage,
    Key("trucker.common.devtools.data.DevToolsSettingsRepositoryImpl.DevToolsSettings"),
    DevToolsConverter.`INSTANCE$1`,
    SetSerializer(String.serializer())
)
