package trucker.feature.map.settings.data;

import timber.log.Timber$Forest;

import trucker.common.storage.data.SettingsStorage;
import trucker.feature.map.settings.domain.TrafficIncidentsRepository;
import trucker.library.depot.data.Key;
import trucker.library.depot.data.Storage;

public final class TrafficIncidentsRepositoryImpl implements TrafficIncidentsRepository {
    public final Timber$Forest $$delegate_0;

    public TrafficIncidentsRepositoryImpl(SettingsStorage storage) {
        storage.getClass();
        // Saved values are found only under this key string, so keep it unchanged when
        // refactoring.
        this.$$delegate_0 = new Timber$Forest((Storage) storage.level, new Key("trucker.feature.map.settings.data.TrafficIncidentsRepositoryImpl.TrafficIncidents"));
    }
}
