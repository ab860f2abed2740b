package trucker.common.offline.data;

import kotlin.jvm.internal.Intrinsics;

import trucker.common.offline.domain.MapsLastUpdateRepository;
import trucker.common.storage.data.SettingsStorage;
import trucker.library.depot.data.Key;
import trucker.library.depot.data.LongDepot;
import trucker.library.depot.data.Storage;

/**
 * Keeps the last map update time as a long in the settings storage.
 */
public final class MapsLastUpdateRepositoryImpl implements MapsLastUpdateRepository {

    public final LongDepot delegate;

    public MapsLastUpdateRepositoryImpl(SettingsStorage settingsStorage) {
        Intrinsics.checkNotNullParameter(settingsStorage, "settingsStorage");
        // level must be a Storage or the cast throws. The constructor is given 0 as its third
        // argument.
        delegate = new LongDepot((Storage) settingsStorage.level, new Key("trucker.common.offline.data.MapsLastUpdateRepositoryImpl.LastUpdate"), 0);
    }
}
