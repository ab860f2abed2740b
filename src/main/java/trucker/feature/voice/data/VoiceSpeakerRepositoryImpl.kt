/*
 * Persists the selected voice speaker in the settings storage's level store. Depot operations are
 * delegated to a ConvertingStorage that stores Voices as their speaker constant string under a
 * fixed key.
 */
package trucker.feature.voice.data

import kotlinx.serialization.builtins.serializer

import trucker.common.storage.data.SettingsStorage
import trucker.feature.voice.domain.VoiceSpeakerRepository
import trucker.feature.voice.model.Voices
import trucker.library.architecture.data.Converter
import trucker.library.depot.data.ConvertingStorage
import trucker.library.depot.data.Depot
import trucker.library.depot.data.Key
import trucker.library.depot.data.Storage

/**
 * The casts adapt the Any-typed SPEAKER converter and the widened storage to Voices.
 */
@Suppress("UNCHECKED_CAST")
class VoiceSpeakerRepositoryImpl(
    storage: SettingsStorage,
) : VoiceSpeakerRepository, Depot<Voices> by ConvertingStorage<Voices>(
    storage.level as Storage,
    Key("trucker.feature.voice.data.VoiceSpeakerRepositoryImpl.VoiceSpeakerSettings"),
    VoiceSpeakerConverter.SPEAKER as Converter<Voices, *>,
    String.serializer(),
)
