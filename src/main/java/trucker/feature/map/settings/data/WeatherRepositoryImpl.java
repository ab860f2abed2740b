package trucker.feature.map.settings.data;

import timber.log.Timber$Forest;

import trucker.common.storage.data.SettingsStorage;
import trucker.feature.map.settings.domain.WeatherRepository;
import trucker.library.depot.data.Key;
import trucker.library.depot.data.Storage;

public final class WeatherRepositoryImpl implements WeatherRepository {
    public final Timber$Forest $$delegate_0;

    public WeatherRepositoryImpl(SettingsStorage storage) {
        storage.getClass();
        // Stored under this exact key; changing the string leaves earlier saved values unread.
        this.$$delegate_0 = new Timber$Forest((Storage) storage.level, new Key("trucker.feature.map.settings.data.WeatherRepositoryImpl.Weather"));
    }
}
