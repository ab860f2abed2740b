package trucker.feature.map.settings.data;

import timber.log.Timber$Forest;

import trucker.common.storage.data.SettingsStorage;
import trucker.feature.map.settings.domain.TruckPreferredRoadsRepository;
import trucker.library.depot.data.Key;
import trucker.library.depot.data.Storage;

public final class TruckPreferredRoadsRepositoryImpl implements TruckPreferredRoadsRepository {
    public final Timber$Forest $$delegate_0;

    public TruckPreferredRoadsRepositoryImpl(SettingsStorage storage) {
        storage.getClass();
        // This key string identifies the stored setting; editing it leaves previously saved values
        // behind.
        this.$$delegate_0 = new Timber$Forest((Storage) storage.level, new Key("trucker.feature.map.settings.data.TruckPreferredRoadsRepositoryImpl.TruckPreferredRoads"));
    }
}
