/*
 * Keeps one Boolean setting in the level store of SettingsStorage through a BooleanDepot built
 * once in the constructor. depot() hands out that same instance, so all reads and writes through
 * the DepotWrapper side of this class go to the one key.
 */
package trucker.feature.route.selection.data;

import trucker.library.depot.data.BooleanDepot;

import trucker.common.storage.data.SettingsStorage;
import trucker.feature.route.selection.domain.HideOverviewMarkersRepository;
import trucker.library.depot.data.Depot;
import trucker.library.depot.data.DepotWrapper;
import trucker.library.depot.data.Key;

/**
 * Unlike the LongDepot repositories, BooleanDepot gets no third value; changing the key string
 * addresses a different stored entry.
 */
public final class HideOverviewMarkersRepositoryImpl implements HideOverviewMarkersRepository, DepotWrapper<Boolean> {
    public final BooleanDepot $$delegate_0;

    public HideOverviewMarkersRepositoryImpl(SettingsStorage storage) {
        $$delegate_0 = new BooleanDepot(
                storage.level,
                new Key("trucker.feature.route.selection.data.HideOverviewMarkersRepositoryImpl.HideMarkers")
        );
    }

    @Override
    public Depot<Boolean> depot() { return $$delegate_0; }
}
