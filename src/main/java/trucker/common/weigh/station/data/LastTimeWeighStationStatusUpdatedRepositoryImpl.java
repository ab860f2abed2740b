/*
 * Keeps one long value in the settings storage level under a fixed key, with 0 as its starting
 * value, and hands that LongDepot to DepotWrapper through depot() so the repository interface is
 * met.
 */
package trucker.common.weigh.station.data;

import trucker.common.storage.data.SettingsStorage;
import trucker.common.weigh.station.domain.LastTimeWeighStationStatusUpdatedRepository;
import trucker.library.depot.data.Depot;
import trucker.library.depot.data.DepotWrapper;
import trucker.library.depot.data.Key;
import trucker.library.depot.data.LongDepot;

public final class LastTimeWeighStationStatusUpdatedRepositoryImpl implements LastTimeWeighStationStatusUpdatedRepository, DepotWrapper<Long> {

    public final LongDepot $$delegate_0;

    public LastTimeWeighStationStatusUpdatedRepositoryImpl(SettingsStorage storage) {
        super();
        // The key string selects which stored entry is read; the 0 matches the interface's value
        // before the first fetch.
        this.$$delegate_0 = new LongDepot(storage.level,
                new Key("trucker.common.weigh.station.data.LastTimeWeighStationStatusUpdatedRepositoryImpl"),
                0);
    }

    @Override
    public Depot<Long> depot() {
        return $$delegate_0;
    }
}
