/*
 * Persists the voice guidance setting in the settings storage's level store. Every Depot operation
 * is delegated to a ConvertingStorage that maps VoiceGuidance to a String through
 * VoiceSpeakerConverter.GUIDANCE under one fixed key.
 */
package trucker.feature.voice.data

import kotlinx.serialization.builtins.serializer

import trucker.common.storage.data.SettingsStorage
import trucker.feature.voice.domain.VoiceGuidanceRepository
import trucker.feature.voice.model.VoiceGuidance
import trucker.library.architecture.data.Converter
import trucker.library.depot.data.ConvertingStorage
import trucker.library.depot.data.Depot
import trucker.library.depot.data.Key
import trucker.library.depot.data.Storage

/**
 * Both casts are needed because GUIDANCE is typed Converter<Any, String> and level is widened to
 * Storage. The String serializer matches the converter's external type.
 */
@Suppress("UNCHECKED_CAST")
class VoiceGuidanceRepositoryImpl(storage: SettingsStorage) : VoiceGuidanceRepository, Depot<VoiceGuidance> by ConvertingStorage<VoiceGuidance>(
    storage.level as Storage,
    Key("trucker.feature.voice.data.VoiceGuidanceRepositoryImpl.VoiceGuidanceSettings"),
    VoiceSpeakerConverter.GUIDANCE as Converter<VoiceGuidance, *>,
    String.serializer(),
)
