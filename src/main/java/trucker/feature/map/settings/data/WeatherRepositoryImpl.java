/*
 * Stores the weather layer flag as a BooleanDepot on SettingsStorage.level. depot() hands that
 * depot out for DepotWrapper.
 */
package trucker.feature.map.settings.data;

import trucker.common.storage.data.SettingsStorage;
import trucker.feature.map.settings.domain.WeatherRepository;
import trucker.library.depot.data.BooleanDepot;
import trucker.library.depot.data.Depot;
import trucker.library.depot.data.DepotWrapper;
import trucker.library.depot.data.Key;

public final class WeatherRepositoryImpl implements WeatherRepository, DepotWrapper<Boolean> {
    public final BooleanDepot $$delegate_0;

    public WeatherRepositoryImpl(SettingsStorage storage) {
        storage.getClass();
        // The key text selects the stored entry, so it must not change once values have been
        // saved.
        this.$$delegate_0 = new BooleanDepot(storage.level, new Key("trucker.feature.map.settings.data.WeatherRepositoryImpl.Weather"));
    }

    @Override
    public Depot<Boolean> depot() {
        return $$delegate_0;
    }
}
