/*
 * Keeps the voice pitch in settings storage through a StorageDepot built from that storage, the
 * Pitch key and VoiceSpeakerConverter.PITCH.
 */
package trucker.feature.voice.data;

import kotlin.jvm.internal.StringCompanionObject;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import trucker.common.storage.data.SettingsStorage;
import trucker.feature.voice.domain.VoicePitchRepository;
import trucker.feature.voice.model.Pitch;
import trucker.library.architecture.data.Converter;
import trucker.library.depot.data.Depot;
import trucker.library.depot.data.DepotWrapper;
import trucker.library.depot.data.Key;
import trucker.library.depot.data.StorageDepot;

/**
 * Unlike the integer and long settings, no default value is passed to the delegate.
 */
public final class VoicePitchRepositoryImpl implements VoicePitchRepository, DepotWrapper<Pitch> {
    public final StorageDepot<Pitch> delegate;

    @SuppressWarnings("unchecked")
    public VoicePitchRepositoryImpl(SettingsStorage settingsStorage) {
        this.delegate = new StorageDepot<>(settingsStorage.level, new Key("trucker.feature.voice.data.VoicePitchRepositoryImpl.Pitch"), (Converter) VoiceSpeakerConverter.PITCH,
                BuiltinSerializersKt.serializer(StringCompanionObject.INSTANCE));
    }

    @Override
    public Depot<Pitch> depot() {
        return delegate;
    }
}
