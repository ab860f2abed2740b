/*
 * Keeps the speech rate in settings storage through a Splitter$1 built from that storage, the
 * SpeechRate key and VoiceSpeakerConverter.SPEECH_RATE.
 */
package trucker.feature.voice.data;

import com.google.common.base.Splitter$1;

import trucker.common.storage.data.SettingsStorage;
import trucker.feature.voice.domain.VoiceSpeechRateRepository;
import trucker.library.depot.data.Key;
import trucker.library.depot.data.Storage;

public final class VoiceSpeechRateRepositoryImpl implements VoiceSpeechRateRepository {
    public final Splitter$1 delegate;

    public VoiceSpeechRateRepositoryImpl(SettingsStorage settingsStorage) {
        // Same setup as the pitch repository, but with its own key and converter, so the two
        // values are stored apart.
        this.delegate = new Splitter$1((Storage) settingsStorage.level, new Key("trucker.feature.voice.data.VoiceSpeechRateRepositoryImpl.SpeechRate"), VoiceSpeakerConverter.SPEECH_RATE);
    }
}
