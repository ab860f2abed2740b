/*
 * Stores the environmental zones flag in a BooleanDepot on SettingsStorage.level. DepotWrapper is
 * satisfied by depot() returning that depot.
 */
package trucker.feature.map.settings.data;

import trucker.common.storage.data.SettingsStorage;
import trucker.feature.map.settings.domain.EnvironmentalZonesRepository;
import trucker.library.depot.data.BooleanDepot;
import trucker.library.depot.data.Depot;
import trucker.library.depot.data.DepotWrapper;
import trucker.library.depot.data.Key;

public final class EnvironmentalZonesRepositoryImpl implements EnvironmentalZonesRepository, DepotWrapper<Boolean> {
    public final BooleanDepot $$delegate_0;

    public EnvironmentalZonesRepositoryImpl(SettingsStorage storage) {
        storage.getClass();
        // Keep the Key text unchanged, since a different string would read and write a separate,
        // empty entry.
        this.$$delegate_0 = new BooleanDepot(storage.level, new Key("trucker.feature.map.settings.data.EnvironmentalZonesRepositoryImpl.EnvironmentalZones"));
    }

    @Override
    public Depot<Boolean> depot() {
        return $$delegate_0;
    }
}
