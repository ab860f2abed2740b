/*
 * Persists the set of DevToolsSettings in settings storage under a fixed key, with StorageDepot
 * supplying every Depot operation.
 */
package trucker.common.devtools.data

import kotlinx.serialization.builtins.SetSerializer
import kotlinx.serialization.builtins.serializer
import trucker.common.devtools.domain.DevToolsSettingsRepository
import trucker.common.route.model.Routing.DevToolsSettings
import trucker.common.storage.data.SettingsStorage
import trucker.library.architecture.data.Converter
import trucker.library.depot.data.Depot
import trucker.library.depot.data.Key
import trucker.library.depot.data.StorageDepot
import trucker.library.depot.data.Storage

/**
 * The converter is cast to map the settings set to a set of strings, matching
 * SetSerializer(String.serializer()) below; changing the key string means values stored under the
 * old key are no longer read.
 */
@Suppress("UNCHECKED_CAST")
class DevToolsSettingsRepositoryImpl internal constructor(
    storage: SettingsStorage
) : DevToolsSettingsRepository, Depot<Set<DevToolsSettings>> by StorageDepot<Set<DevToolsSettings>>(
    storage.level as Storage,
    Key("trucker.common.devtools.data.DevToolsSettingsRepositoryImpl.DevToolsSettings"),
    DevToolsConverter.`INSTANCE$1` as Converter<Set<DevToolsSettings>, Set<String>>,
    SetSerializer(String.serializer())
)
