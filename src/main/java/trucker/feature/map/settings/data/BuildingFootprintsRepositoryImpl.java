/*
 * Persists the building footprints on/off flag as a BooleanDepot in SettingsStorage.level under a
 * fixed Key. depot() returns that same depot to satisfy DepotWrapper.
 */
package trucker.feature.map.settings.data;

import trucker.common.storage.data.SettingsStorage;
import trucker.feature.map.settings.domain.BuildingFootprintsRepository;
import trucker.library.depot.data.BooleanDepot;
import trucker.library.depot.data.Depot;
import trucker.library.depot.data.DepotWrapper;
import trucker.library.depot.data.Key;

public final class BuildingFootprintsRepositoryImpl implements BuildingFootprintsRepository, DepotWrapper<Boolean> {
    public final BooleanDepot $$delegate_0;

    public BuildingFootprintsRepositoryImpl(SettingsStorage storage) {
        storage.getClass();
        // The key text names the stored entry; changing it would stop finding values already saved
        // under the old text.
        this.$$delegate_0 = new BooleanDepot(storage.level, new Key("trucker.feature.map.settings.data.BuildingFootprintsRepositoryImpl.BuildingFootprints"));
    }

    @Override
    public Depot<Boolean> depot() {
        return $$delegate_0;
    }
}
