/*
 * Persists the congestion zones flag as a BooleanDepot in SettingsStorage.level. depot() satisfies
 * DepotWrapper by handing out that single depot.
 */
package trucker.feature.map.settings.data;

import trucker.common.storage.data.SettingsStorage;
import trucker.feature.map.settings.domain.CongestionZonesRepository;
import trucker.library.depot.data.BooleanDepot;
import trucker.library.depot.data.Depot;
import trucker.library.depot.data.DepotWrapper;
import trucker.library.depot.data.Key;

public final class CongestionZonesRepositoryImpl implements CongestionZonesRepository, DepotWrapper<Boolean> {
    public final BooleanDepot $$delegate_0;

    public CongestionZonesRepositoryImpl(SettingsStorage storage) {
        storage.getClass();
        // The Key string identifies the entry in storage; values saved earlier are found only
        // under this exact text.
        this.$$delegate_0 = new BooleanDepot(storage.level, new Key("trucker.feature.map.settings.data.CongestionZonesRepositoryImpl.CongestionZones"));
    }

    @Override
    public Depot<Boolean> depot() {
        return $$delegate_0;
    }
}
