/*
 * Keeps the speech rate in settings storage through a StorageDepot built from that storage, the
 * SpeechRate key and VoiceSpeakerConverter.RATE.
 */
package trucker.feature.voice.data;

import kotlin.jvm.internal.StringCompanionObject;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import trucker.common.storage.data.SettingsStorage;
import trucker.feature.voice.domain.VoiceSpeechRateRepository;
import trucker.feature.voice.model.SpeechRate;
import trucker.library.architecture.data.Converter;
import trucker.library.depot.data.Depot;
import trucker.library.depot.data.DepotWrapper;
import trucker.library.depot.data.Key;
import trucker.library.depot.data.StorageDepot;

public final class VoiceSpeechRateRepositoryImpl implements VoiceSpeechRateRepository, DepotWrapper<SpeechRate> {
    public final StorageDepot<SpeechRate> delegate;

    @SuppressWarnings("unchecked")
    public VoiceSpeechRateRepositoryImpl(SettingsStorage settingsStorage) {
        // Same setup as the pitch repository, but with its own key and converter, so the two
        // values are stored apart.
        this.delegate = new StorageDepot<>(settingsStorage.level, new Key("trucker.feature.voice.data.VoiceSpeechRateRepositoryImpl.SpeechRate"), (Converter) VoiceSpeakerConverter.RATE,
                BuiltinSerializersKt.serializer(StringCompanionObject.INSTANCE));
    }

    @Override
    public Depot<SpeechRate> depot() {
        return delegate;
    }
}
