/*
 * Stores the show-junction-view setting as a boolean in a BooleanDepot on the settings storage
 * level, under its own key. depot() hands that depot to the DepotWrapper members, so reads and
 * writes of the setting go through it.
 */
package trucker.feature.guidance.settings.data;

import trucker.library.depot.data.BooleanDepot;
import trucker.library.depot.data.Depot;
import trucker.library.depot.data.DepotWrapper;

import trucker.common.storage.data.SettingsStorage;
import trucker.feature.guidance.settings.domain.ShowJunctionViewRepository;
import trucker.library.depot.data.Key;

public final class ShowJunctionViewRepositoryImpl implements ShowJunctionViewRepository, DepotWrapper<Boolean> {
    public final BooleanDepot $$delegate_0;

    public ShowJunctionViewRepositoryImpl(SettingsStorage storage) {
        this.$$delegate_0 = new BooleanDepot(storage.level, new Key("trucker.feature.guidance.settings.data.ShowJunctionViewRepositoryImpl.ShowJunctionView"));
    }

    @Override
    public Depot<Boolean> depot() { return $$delegate_0; }
}
