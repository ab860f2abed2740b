/*
 * Persists the speed-warning setting in settings storage under its own fixed key, passing every
 * Depot call to a StorageDepot that converts through SpeedSignConverter.WARNING_INSTANCE and
 * stores a string.
 */
package trucker.feature.speed.data

import kotlinx.serialization.builtins.serializer
import trucker.common.storage.data.SettingsStorage
import trucker.feature.speed.model.SpeedWarning
import trucker.library.depot.data.Depot
import trucker.library.depot.data.Key
import trucker.library.depot.data.StorageDepot

class SpeedWarningDepot(storage: SettingsStorage) : Depot<SpeedWarning> by StorageDepot(
    storage.level,
    Key("trucker.feature.speed.data.SpeedWarningDepot.SpeedWarning"),
    SpeedSignConverter.WARNING_INSTANCE,
    String.serializer(),
)
