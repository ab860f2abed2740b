/*
 * Persists the DevTools value in settings storage under a fixed key, delegating all Depot
 * behaviour to StorageDepot, which converts it through DevToolsConverter.INSTANCE to a Boolean
 * serialized with Boolean.serializer().
 */
package trucker.common.devtools.data

import kotlinx.serialization.builtins.serializer
import trucker.common.devtools.domain.DevToolsRepository
import trucker.common.devtools.model.DevTools
import trucker.common.storage.data.SettingsStorage
import trucker.library.architecture.data.Converter
import trucker.library.depot.data.Depot
import trucker.library.depot.data.Key
import trucker.library.depot.data.StorageDepot
import trucker.library.depot.data.Storage

@Suppress("UNCHECKED_CAST")
class DevToolsRepositoryImpl internal constructor(
    storage: SettingsStorage
) : DevToolsRepository, Depot<DevTools> by StorageDepot<DevTools>(
    storage.level as Storage,
    Key("trucker.common.devtools.data.DevToolsRepositoryImpl.DevTools"),
    DevToolsConverter.INSTANCE as Converter<DevTools, Boolean>,
    Boolean.serializer()
)
