package trucker.feature.map.settings.data;

import timber.log.Timber$Forest;

import trucker.common.storage.data.SettingsStorage;
import trucker.feature.map.settings.domain.ShadowsRepository;
import trucker.library.depot.data.Key;
import trucker.library.depot.data.Storage;

public final class ShadowsRepositoryImpl implements ShadowsRepository {
    public final Timber$Forest $$delegate_0;

    public ShadowsRepositoryImpl(SettingsStorage storage) {
        storage.getClass();
        // This key string identifies the stored setting; editing it makes earlier values
        // unreachable.
        this.$$delegate_0 = new Timber$Forest((Storage) storage.level, new Key("trucker.feature.map.settings.data.ShadowsRepositoryImpl.Shadows"));
    }
}
