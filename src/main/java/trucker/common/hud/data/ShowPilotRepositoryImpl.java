/*
 * Backs ShowPilotRepository with one boolean stored by a BooleanDepot in the settings storage's
 * level under a fixed key.
 */
package trucker.common.hud.data;

import trucker.common.hud.domain.ShowPilotRepository;
import trucker.common.storage.data.SettingsStorage;
import trucker.library.depot.data.BooleanDepot;
import trucker.library.depot.data.Depot;
import trucker.library.depot.data.DepotWrapper;
import trucker.library.depot.data.Key;

public final class ShowPilotRepositoryImpl implements ShowPilotRepository, DepotWrapper<Boolean> {
    public final BooleanDepot $$delegate_0;

    public ShowPilotRepositoryImpl(SettingsStorage storage) {
        $$delegate_0 = new BooleanDepot(storage.level, new Key("trucker.common.hud.data.ShowPilotRepositoryImpl.ShowPilot"));
    }

    @Override
    public Depot<Boolean> depot() {
        // Each call returns the depot built in the constructor.
        return $$delegate_0;
    }
}
