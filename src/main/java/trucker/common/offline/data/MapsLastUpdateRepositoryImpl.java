/*
 * Stores one long value in a LongDepot under a fixed key on the settings storage level. depot()
 * returns that depot, so DepotWrapper callers read and write one shared value.
 */
package trucker.common.offline.data;

import kotlin.jvm.internal.Intrinsics;

import trucker.common.offline.domain.MapsLastUpdateRepository;
import trucker.common.storage.data.SettingsStorage;
import trucker.library.depot.data.Depot;
import trucker.library.depot.data.DepotWrapper;
import trucker.library.depot.data.Key;
import trucker.library.depot.data.LongDepot;

public final class MapsLastUpdateRepositoryImpl implements MapsLastUpdateRepository, DepotWrapper<Long> {

    public final LongDepot delegate;

    public MapsLastUpdateRepositoryImpl(SettingsStorage settingsStorage) {
        Intrinsics.checkNotNullParameter(settingsStorage, "settingsStorage");
        // 0 is the time loaded while nothing is stored.
        delegate = new LongDepot(settingsStorage.level, new Key("trucker.common.offline.data.MapsLastUpdateRepositoryImpl.LastUpdate"), 0);
    }

    @Override
    public Depot<Long> depot() {
        // The same instance comes back on each call, so anything observing the depot sees values
        // stored through any caller.
        return delegate;
    }
}
