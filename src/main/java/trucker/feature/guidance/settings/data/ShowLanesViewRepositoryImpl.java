/*
 * Stores the show-lanes setting as a boolean in a BooleanDepot on the settings storage level; its
 * key differs from the junction-view key, so the two settings are kept apart. depot() exposes the
 * depot to the DepotWrapper members.
 */
package trucker.feature.guidance.settings.data;

import trucker.library.depot.data.BooleanDepot;
import trucker.library.depot.data.Depot;
import trucker.library.depot.data.DepotWrapper;

import trucker.common.storage.data.SettingsStorage;
import trucker.feature.guidance.settings.domain.ShowLanesViewRepository;
import trucker.library.depot.data.Key;

public final class ShowLanesViewRepositoryImpl implements ShowLanesViewRepository, DepotWrapper<Boolean> {
    public final BooleanDepot $$delegate_0;

    public ShowLanesViewRepositoryImpl(SettingsStorage storage) {
        this.$$delegate_0 = new BooleanDepot(storage.level, new Key("trucker.feature.guidance.settings.data.ShowLanesViewRepositoryImpl.ShowLanes"));
    }


    @Override
    public Depot<Boolean> depot() { return $$delegate_0; }
}
