/*
 * Persists a single long in the settings storage level under the key ending in Init. Reads and
 * writes go through the LongDepot returned by depot(), which starts from 0 when nothing is stored.
 */
package trucker.feature.revenue.cat.data;

import trucker.common.storage.data.SettingsStorage;
import trucker.feature.revenue.cat.domain.SubscribeInitTimestampRepository;
import trucker.library.depot.data.Depot;
import trucker.library.depot.data.DepotWrapper;
import trucker.library.depot.data.Key;
import trucker.library.depot.data.LongDepot;
import trucker.library.depot.data.Storage;

public final class SubscribeInitTimestampRepositoryImpl implements SubscribeInitTimestampRepository, DepotWrapper<Long> {
    public final LongDepot delegate;

    public SubscribeInitTimestampRepositoryImpl(SettingsStorage settingsStorage) {
        settingsStorage.getClass();
        // Values saved earlier are found only under this exact key string, so renaming it loses
        // them.
        this.delegate = new LongDepot((Storage) settingsStorage.level, new Key("trucker.feature.revenue.cat.data.SubscribeInitTimestampRepositoryImpl.Init"), 0);
    }

    @Override
    public Depot<Long> depot() {
        return delegate;
    }
}
