/*
 * Keeps the chosen time format in settings storage by delegating the Depot operations to a
 * Storable, which saves it under a fixed key as an Int through TimeFormatConverter.
 */
package trucker.common.unit.data

import kotlinx.serialization.builtins.serializer

import trucker.common.storage.data.SettingsStorage
import trucker.common.unit.domain.TimeFormatRepository
import trucker.common.unit.model.TimeFormat
import trucker.library.depot.data.Depot
import trucker.library.depot.data.Key
import trucker.library.depot.data.Storable

class TimeFormatRepositoryImpl(
  settingsStorage: SettingsStorage,
) : TimeFormatRepository,
  Depot<TimeFormat> by Storable(
    storage = settingsStorage,
    key = Key("trucker.common.unit.data.TimeFormatRepositoryImpl.TimeFormat"),
    converter = TimeFormatConverter,
    serializer = Int.serializer(),
  )
