/*
 * Keeps the app volume as an integer in settings storage, through an IntDepot built from that
 * storage, a fixed key and a default of 100 (full volume).
 */
package trucker.feature.voice.data;

import trucker.common.storage.data.SettingsStorage;
import trucker.feature.voice.domain.AppVolumeRepository;
import trucker.library.depot.data.IntDepot;
import trucker.library.depot.data.Depot;
import trucker.library.depot.data.DepotWrapper;
import trucker.library.depot.data.Key;
import trucker.library.depot.data.Storage;

public final class AppVolumeRepositoryImpl implements AppVolumeRepository, DepotWrapper<Integer> {
    public final IntDepot delegate;

    public AppVolumeRepositoryImpl(SettingsStorage settingsStorage) {
        Storage storage = settingsStorage.level;
        // The key names the stored entry, so changing this string would stop earlier saved volumes
        // from being read.
        Key key = new Key("trucker.feature.voice.data.AppVolumeRepositoryImpl.Volume");
        Integer valueOf = Integer.valueOf(100);
        this.delegate = new IntDepot(storage, key, valueOf);
    }

    @Override
    public Depot<Integer> depot() {
        return delegate;
    }
}
