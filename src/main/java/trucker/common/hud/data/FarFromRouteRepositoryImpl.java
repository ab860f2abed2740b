/*
 * Persists one integer preference for FarFromRouteRepository as an IntDepot in the settings
 * storage's level, under a fixed key, with 0 passed after the key, and hands that depot out
 * through depot().
 */
package trucker.common.hud.data;

import trucker.common.hud.domain.FarFromRouteRepository;
import trucker.common.storage.data.SettingsStorage;
import trucker.library.depot.data.Depot;
import trucker.library.depot.data.DepotWrapper;
import trucker.library.depot.data.IntDepot;
import trucker.library.depot.data.Key;

public final class FarFromRouteRepositoryImpl implements FarFromRouteRepository, DepotWrapper<Integer> {
    public final IntDepot $$delegate_0;

    public FarFromRouteRepositoryImpl(SettingsStorage storage) {
        // The key is a literal string, so renaming or moving the class leaves it unchanged.
        $$delegate_0 = new IntDepot(storage.level, new Key("trucker.common.hud.data.FarFromRouteRepositoryImpl.FarFromRoute"), 0);
    }

    @Override
    public Depot<Integer> depot() {
        return $$delegate_0;
    }
}
