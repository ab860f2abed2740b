/*
 * Holds the ShowOnMap flag for ShowOnMapRepository in a BooleanDepot over the settings storage's
 * level, handed out through depot().
 */
package trucker.common.hud.data;

import trucker.common.hud.domain.ShowOnMapRepository;
import trucker.common.storage.data.SettingsStorage;
import trucker.library.depot.data.BooleanDepot;
import trucker.library.depot.data.Depot;
import trucker.library.depot.data.DepotWrapper;
import trucker.library.depot.data.Key;

public final class ShowOnMapRepositoryImpl implements ShowOnMapRepository, DepotWrapper<Boolean> {
    public final BooleanDepot $$delegate_0;

    public ShowOnMapRepositoryImpl(SettingsStorage storage) {
        // No value follows the key, unlike the IntDepot of the far-from-route setting.
        $$delegate_0 = new BooleanDepot(storage.level, new Key("trucker.common.hud.data.ShowOnMapRepositoryImpl.ShowOnMap"));
    }

    @Override
    public Depot<Boolean> depot() {
        return $$delegate_0;
    }
}
