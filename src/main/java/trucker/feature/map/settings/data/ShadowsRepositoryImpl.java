/*
 * Keeps the shadows flag in a BooleanDepot backed by SettingsStorage.level. depot() supplies it as
 * the DepotWrapper's depot.
 */
package trucker.feature.map.settings.data;

import trucker.common.storage.data.SettingsStorage;
import trucker.feature.map.settings.domain.ShadowsRepository;
import trucker.library.depot.data.BooleanDepot;
import trucker.library.depot.data.Depot;
import trucker.library.depot.data.DepotWrapper;
import trucker.library.depot.data.Key;

public final class ShadowsRepositoryImpl implements ShadowsRepository, DepotWrapper<Boolean> {
    public final BooleanDepot $$delegate_0;

    public ShadowsRepositoryImpl(SettingsStorage storage) {
        storage.getClass();
        // storage must be non-null, and the Key text must stay the same for saved values to be
        // found.
        this.$$delegate_0 = new BooleanDepot(storage.level, new Key("trucker.feature.map.settings.data.ShadowsRepositoryImpl.Shadows"));
    }

    @Override
    public Depot<Boolean> depot() {
        return $$delegate_0;
    }
}
