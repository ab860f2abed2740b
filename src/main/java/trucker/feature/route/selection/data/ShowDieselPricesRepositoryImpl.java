package trucker.feature.route.selection.data;

import trucker.library.depot.data.BooleanDepot;

import trucker.common.storage.data.SettingsStorage;
import trucker.feature.route.selection.domain.ShowDieselPricesRepository;
import trucker.library.depot.data.Depot;
import trucker.library.depot.data.DepotWrapper;
import trucker.library.depot.data.Key;

/**
 * Key ends in ShowPricePoi; BooleanDepot takes no third value here. Changing the key string
 * addresses a different stored entry.
 */
public final class ShowDieselPricesRepositoryImpl implements ShowDieselPricesRepository, DepotWrapper<Boolean> {
    public final BooleanDepot $$delegate_0;

    public ShowDieselPricesRepositoryImpl(SettingsStorage storage) {
        $$delegate_0 = new BooleanDepot(
                storage.level,
                new Key("trucker.feature.route.selection.data.ShowDieselPricesRepositoryImpl.ShowPricePoi")
        );
    }

    @Override
    public Depot<Boolean> depot() { return $$delegate_0; }
}
