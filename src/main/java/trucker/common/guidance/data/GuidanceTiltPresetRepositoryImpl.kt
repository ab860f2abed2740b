package trucker.common.guidance.data

import io.grpc.okhttp.internal.Headers

import kotlinx.serialization.builtins.serializer

import trucker.common.guidance.domain.GuidanceTiltPresetRepository
import trucker.common.storage.data.SettingsStorage
import trucker.library.depot.data.Key
import trucker.library.depot.data.Storage

// The tilt preset is persisted in the settings storage as a Double.
private fun Storage(storage: SettingsStorage) =
    Headers(
        storage.level as Storage,
        Key("trucker.common.guidance.data.GuidanceTiltPresetRepository.GuidanceTiltPreset"),
        TiltPresetConverter,
        Double.serializer()
    )

/**
 * Every repository member is delegated to the storage built above; changing its key string loses
 * presets already saved.
 */
internal class GuidanceTiltPresetRepositoryImpl(
    storage: SettingsStorage
) : GuidanceTiltPresetRepository by Storage(storage)
