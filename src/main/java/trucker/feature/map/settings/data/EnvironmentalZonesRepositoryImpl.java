package trucker.feature.map.settings.data;

import timber.log.Timber$Forest;

import trucker.common.storage.data.SettingsStorage;
import trucker.feature.map.settings.domain.EnvironmentalZonesRepository;
import trucker.library.depot.data.Key;
import trucker.library.depot.data.Storage;

public final class EnvironmentalZonesRepositoryImpl implements EnvironmentalZonesRepository {
    public final Timber$Forest $$delegate_0;

    public EnvironmentalZonesRepositoryImpl(SettingsStorage storage) {
        storage.getClass();
        // Stored under this exact key; renaming the class is harmless, but changing the string
        // orphans saved values.
        this.$$delegate_0 = new Timber$Forest((Storage) storage.level, new Key("trucker.feature.map.settings.data.EnvironmentalZonesRepositoryImpl.EnvironmentalZones"));
    }
}
