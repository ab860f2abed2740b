/*
 * Keeps one Long setting in the level store of SettingsStorage under a fixed Key, built with 0 as
 * the third LongDepot argument. depot() returns that same LongDepot, so every DepotWrapper call on
 * this repository works on that one entry.
 */
package trucker.feature.route.selection.data;

import trucker.common.storage.data.SettingsStorage;
import trucker.feature.route.selection.domain.CheapestFuelSavingCloseRepository;
import trucker.library.depot.data.Depot;
import trucker.library.depot.data.DepotWrapper;
import trucker.library.depot.data.Key;
import trucker.library.depot.data.LongDepot;

public final class CheapestFuelSavingCloseRepositoryImpl implements CheapestFuelSavingCloseRepository, DepotWrapper<Long> {
    public final LongDepot $$delegate_0;

    public CheapestFuelSavingCloseRepositoryImpl(SettingsStorage storage) {
        $$delegate_0 = new LongDepot(
                storage.level,
                new Key("trucker.feature.route.selection.data.CheapestFuelSavingCloseRepository"),
                0
        );
    }

    @Override
    public Depot<Long> depot() { return $$delegate_0; }
}
