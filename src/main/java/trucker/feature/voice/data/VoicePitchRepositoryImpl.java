/*
 * Keeps the voice pitch in settings storage through a Splitter$1 built from that storage, the
 * Pitch key and VoiceSpeakerConverter.PITCH.
 */
package trucker.feature.voice.data;

import com.google.common.base.Splitter$1;

import trucker.common.storage.data.SettingsStorage;
import trucker.feature.voice.domain.VoicePitchRepository;
import trucker.library.depot.data.Key;
import trucker.library.depot.data.Storage;

/**
 * Unlike the integer and long settings, no default value is passed to the delegate.
 */
public final class VoicePitchRepositoryImpl implements VoicePitchRepository {
    public final Splitter$1 delegate;

    public VoicePitchRepositoryImpl(SettingsStorage settingsStorage) {
        this.delegate = new Splitter$1((Storage) settingsStorage.level, new Key("trucker.feature.voice.data.VoicePitchRepositoryImpl.Pitch"), VoiceSpeakerConverter.PITCH);
    }
}
