/*
 * Keeps the extruded buildings flag in a BooleanDepot over SettingsStorage.level. depot() returns
 * it as the DepotWrapper's backing depot.
 */
package trucker.feature.map.settings.data;

import trucker.common.storage.data.SettingsStorage;
import trucker.feature.map.settings.domain.ExtrudedBuildingsRepository;
import trucker.library.depot.data.BooleanDepot;
import trucker.library.depot.data.Depot;
import trucker.library.depot.data.DepotWrapper;
import trucker.library.depot.data.Key;

public final class ExtrudedBuildingsRepositoryImpl implements ExtrudedBuildingsRepository, DepotWrapper<Boolean> {
    public final BooleanDepot $$delegate_0;

    public ExtrudedBuildingsRepositoryImpl(SettingsStorage storage) {
        storage.getClass();
        // A null storage throws NullPointerException first; the key string must stay fixed to keep
        // finding saved values.
        this.$$delegate_0 = new BooleanDepot(storage.level, new Key("trucker.feature.map.settings.data.ExtrudedBuildingsRepositoryImpl.ExtrudedBuildings"));
    }

    @Override
    public Depot<Boolean> depot() {
        return $$delegate_0;
    }
}
