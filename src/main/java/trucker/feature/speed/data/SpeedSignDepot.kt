/*
 * Persists the speed sign in settings storage under a fixed key, passing every Depot call to a
 * StorageDepot that converts through SpeedSignConverter and stores a string.
 */
package trucker.feature.speed.data

import kotlinx.serialization.builtins.serializer
import trucker.common.storage.data.SettingsStorage
import trucker.feature.speed.model.SpeedSign
import trucker.library.depot.data.Depot
import trucker.library.depot.data.Key
import trucker.library.depot.data.StorageDepot

class SpeedSignDepot(storage: SettingsStorage) : Depot<SpeedSign> by StorageDepot(
    storage.level,
    Key("trucker.feature.speed.data.SpeedSignDepot.SpeedSign"),
    SpeedSignConverter.INSTANCE,
    String.serializer(),
)
