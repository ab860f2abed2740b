/*
 * Keeps the play-sample-while-navigating setting in settings storage, through a BooleanDepot
 * built from that storage and a fixed key.
 */
package trucker.feature.voice.data;

import trucker.common.storage.data.SettingsStorage;
import trucker.feature.voice.domain.PlaySampleWhileNavigatingRepository;
import trucker.library.depot.data.BooleanDepot;
import trucker.library.depot.data.Depot;
import trucker.library.depot.data.DepotWrapper;
import trucker.library.depot.data.Key;
import trucker.library.depot.data.Storage;

public final class PlaySampleWhileNavigatingRepositoryImpl implements PlaySampleWhileNavigatingRepository, DepotWrapper<Boolean> {
    public final BooleanDepot delegate;

    public PlaySampleWhileNavigatingRepositoryImpl(SettingsStorage settingsStorage) {
        Storage storage = settingsStorage.level;
        // No default value is passed here, unlike the integer and long settings, which each supply
        // 0.
        Key key = new Key("trucker.feature.voice.data.PlaySampleWhileNavigatingRepositoryImpl.PlaySampleWhileNavigating");
        this.delegate = new BooleanDepot(storage, key);
    }

    @Override
    public Depot<Boolean> depot() {
        return delegate;
    }
}
