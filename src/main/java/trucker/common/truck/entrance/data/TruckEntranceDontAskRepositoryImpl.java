package trucker.common.truck.entrance.data;

import timber.log.Timber$Forest;

import trucker.common.storage.data.SettingsStorage;
import trucker.common.truck.entrance.domain.TruckEntranceDontAskRepository;
import trucker.library.depot.data.Key;
import trucker.library.depot.data.Storage;

public final class TruckEntranceDontAskRepositoryImpl implements TruckEntranceDontAskRepository {
    public final Timber$Forest $$delegate_0;

    public TruckEntranceDontAskRepositoryImpl(SettingsStorage context) {
        // Serves as a null check, so a null context fails at construction.
        context.getClass();
        // Values stored under an earlier key string become unreachable if this key changes.
        this.$$delegate_0 = new Timber$Forest((Storage) context.level,
                new Key("trucker.common.truck.entrance.data.TruckEntranceDontAskRepositoryImpl.DontAskAgain"));
    }
}
