package trucker.common.route.data;

import trucker.common.route.domain.GovernedSpeedRepository;
import trucker.common.storage.data.SettingsStorage;
import trucker.library.depot.data.Key;
import trucker.library.depot.data.LongDepot;
import trucker.library.depot.data.Storage;

public final class GovernedSpeedRepositoryImpl implements GovernedSpeedRepository {

    public final LongDepot depot;

    public GovernedSpeedRepositoryImpl(SettingsStorage settingsStorage) {
        super();
        // Storage key for the governed speed; changing this string means values saved under the
        // old key are no longer read.
        this.depot = new LongDepot((Storage) settingsStorage.level, new Key("trucker.common.route.data.GovernedSpeedRepositoryImpl.Speed"), 1);
    }

}
