/*
 * Keeps the use-system-volume-level setting in settings storage, through a BooleanDepot built
 * from that storage and one fixed key.
 */
package trucker.feature.voice.data;

import trucker.common.storage.data.SettingsStorage;
import trucker.feature.voice.domain.UseSystemVolumeLevelRepository;
import trucker.library.depot.data.BooleanDepot;
import trucker.library.depot.data.Depot;
import trucker.library.depot.data.DepotWrapper;
import trucker.library.depot.data.Key;
import trucker.library.depot.data.Storage;

public final class UseSystemVolumeLevelRepositoryImpl implements UseSystemVolumeLevelRepository, DepotWrapper<Boolean> {
    public final BooleanDepot delegate;

    public UseSystemVolumeLevelRepositoryImpl(SettingsStorage settingsStorage) {
        Storage storage = settingsStorage.level;
        // The stored entry is found by this exact string, so renaming it would lose values saved
        // earlier.
        Key key = new Key("trucker.feature.voice.data.UseSystemVolumeLevelRepositoryImpl.UseSystemLevel");
        this.delegate = new BooleanDepot(storage, key);
    }

    @Override
    public Depot<Boolean> depot() {
        return delegate;
    }
}
