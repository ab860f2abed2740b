package trucker.feature.voice.data

import kotlinx.serialization.builtins.serializer

import trucker.common.storage.data.SettingsStorage
import trucker.feature.voice.domain.VoiceGuidanceRepository
import trucker.library.depot.data.ConvertingStorage
import trucker.library.depot.data.Key
import trucker.library.depot.data.Storage

/**
 * The value is stored as a string under this fixed key. Renaming the key leaves values saved under
 * the old key unread.
 */
class VoiceGuidanceRepositoryImpl(storage: SettingsStorage) : VoiceGuidanceRepository by ConvertingStorage(
    storage.level as Storage,
    Key("trucker.feature.voice.data.VoiceGuidanceRepositoryImpl.VoiceGuidanceSettings"),
    VoiceSpeakerConverter.GUIDANCE,
    String.serializer(),
)
