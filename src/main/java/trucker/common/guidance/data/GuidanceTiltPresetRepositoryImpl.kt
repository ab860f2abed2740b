/*
 * Backs the guidance tilt preset with a StorageDepot on the settings storage level, under a fixed
 * key. Reads and writes go through the given converter and Double serializer. The public class
 * forwards to that depot.
 */
package trucker.common.guidance.data

import kotlinx.serialization.builtins.serializer

import trucker.common.guidance.domain.GuidanceTiltPresetRepository
import trucker.common.maps.model.Tilt
import trucker.common.storage.data.SettingsStorage
import trucker.library.depot.data.Key
import trucker.library.depot.data.StorageDepot

// The tilt preset is persisted in the settings storage as a Double.
private fun Storage(storage: SettingsStorage): GuidanceTiltPresetRepository =
    object : StorageDepot<Tilt>(
        storage.level,
        Key("trucker.common.guidance.data.GuidanceTiltPresetRepository.GuidanceTiltPreset"),
        ETADisplayRepositoryImpl.ETADisplayConverter.`INSTANCE$1`,
        Double.serializer()
    ), GuidanceTiltPresetRepository {}

/**
 * Delegation forwards all repository members to the object built by Storage, and the class
 * overrides none of them.
 */
internal class GuidanceTiltPresetRepositoryImpl(
    storage: SettingsStorage
) : GuidanceTiltPresetRepository by Storage(storage)
