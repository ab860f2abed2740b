/*
 * Keeps the LastDismissed value as a long in settings storage, through a LongDepot built from that
 * storage, a fixed key and a default of 0.
 */
package trucker.feature.voice.data;

import trucker.common.storage.data.SettingsStorage;
import trucker.feature.voice.domain.VoiceDataPromptDismissRepository;
import trucker.library.depot.data.Depot;
import trucker.library.depot.data.DepotWrapper;
import trucker.library.depot.data.Key;
import trucker.library.depot.data.LongDepot;
import trucker.library.depot.data.Storage;

public final class VoiceDataPromptDismissRepositoryImpl implements VoiceDataPromptDismissRepository, DepotWrapper<Long> {
    public final LongDepot delegate;

    public VoiceDataPromptDismissRepositoryImpl(SettingsStorage settingsStorage) {
        Storage storage = settingsStorage.level;
        Key key = new Key("trucker.feature.voice.data.VoiceDataPromptDismissRepositoryImpl.LastDismissed");
        // The default is passed as a boxed Long object rather than as a primitive long.
        Long valueOf = Long.valueOf(0);
        this.delegate = new LongDepot(storage, key, valueOf);
    }

    @Override
    public Depot<Long> depot() {
        return delegate;
    }
}
