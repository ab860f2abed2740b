/*
 * Implements GovernedSpeedRepository over a single StorageDepot of Double, created in the
 * constructor on the level of the given SettingsStorage.
 */
package trucker.common.route.data;

import trucker.common.route.domain.GovernedSpeedRepository;
import trucker.common.storage.data.SettingsStorage;
import trucker.library.depot.data.Key;
import trucker.library.architecture.data.Converter;
import trucker.library.depot.data.IntMarshaller;
import trucker.library.depot.data.StorageDepot;
import trucker.library.depot.data.Storage;

public final class GovernedSpeedRepositoryImpl implements GovernedSpeedRepository {

    public final StorageDepot<Double> depot;

    public GovernedSpeedRepositoryImpl(SettingsStorage settingsStorage) {
        super();
        // The fixed key string identifies the stored value, so changing it makes the depot read
        // and write a different entry than before.
        this.depot = new StorageDepot<Double>(settingsStorage.level, new Key("trucker.common.route.data.GovernedSpeedRepositoryImpl.Speed"), (Converter) new IntMarshaller(11), IntMarshaller.INSTANCE$6, IntMarshaller.INSTANCE$7);
    }

}
