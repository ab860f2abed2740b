/*
 * Stores the ShowLoves flag as a BooleanDepot over the settings storage's level and exposes it
 * only through depot().
 */
package trucker.common.hud.data;

import trucker.common.hud.domain.ShowLovesRepository;
import trucker.common.storage.data.SettingsStorage;
import trucker.library.depot.data.BooleanDepot;
import trucker.library.depot.data.Depot;
import trucker.library.depot.data.DepotWrapper;
import trucker.library.depot.data.Key;

public final class ShowLovesRepositoryImpl implements ShowLovesRepository, DepotWrapper<Boolean> {
    public final BooleanDepot $$delegate_0;

    public ShowLovesRepositoryImpl(SettingsStorage storage) {
        // The key text differs from every other repository's key in this package.
        $$delegate_0 = new BooleanDepot(storage.level, new Key("trucker.common.hud.data.ShowLovesRepositoryImpl.ShowLoves"));
    }

    @Override
    public Depot<Boolean> depot() {
        return $$delegate_0;
    }
}
