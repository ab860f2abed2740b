/*
 * Persists one Boolean setting through a BooleanDepot built on the settings storage level and a
 * fixed key, and exposes it through depot().
 */
package trucker.common.guidance.data;

import trucker.common.guidance.domain.WeighStationChimeRepository;
import trucker.common.storage.data.SettingsStorage;
import trucker.library.depot.data.BooleanDepot;
import trucker.library.depot.data.Depot;
import trucker.library.depot.data.DepotWrapper;
import trucker.library.depot.data.Key;

public final class WeighStationChimeRepositoryImpl implements WeighStationChimeRepository, DepotWrapper<Boolean> {
    public final BooleanDepot $$delegate_0;

    public WeighStationChimeRepositoryImpl(SettingsStorage storage) {
        // Saved values are found only under this exact key text, so changing it leaves them
        // unread.
        $$delegate_0 = new BooleanDepot(
                storage.level,
                new Key("trucker.common.guidance.data.WeighStationChimeRepositoryImpl.WeighStationChime"));
    }

    @Override
    public Depot<Boolean> depot() {
        return $$delegate_0;
    }
}
