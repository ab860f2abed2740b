package trucker.feature.route.selection.data;

import timber.log.Timber$Forest;

import trucker.common.storage.data.SettingsStorage;
import trucker.feature.route.selection.domain.ShowDieselPricesRepository;
import trucker.library.depot.data.Key;
import trucker.library.depot.data.Storage;

/**
 * Key ends in ShowPricePoi; Timber$Forest takes no third value here. Changing the key string
 * addresses a different stored entry.
 */
public final class ShowDieselPricesRepositoryImpl implements ShowDieselPricesRepository {
    public final Timber$Forest $$delegate_0;

    public ShowDieselPricesRepositoryImpl(SettingsStorage storage) {
        $$delegate_0 = new Timber$Forest(
                (Storage) storage.level,
                new Key("trucker.feature.route.selection.data.ShowDieselPricesRepositoryImpl.ShowPricePoi")
        );
    }
}
