package trucker.feature.guidance.settings.data;

import timber.log.Timber$Forest;

import trucker.common.storage.data.SettingsStorage;
import trucker.feature.guidance.settings.domain.ShowLanesViewRepository;
import trucker.library.depot.data.Key;
import trucker.library.depot.data.Storage;

public final class ShowLanesViewRepositoryImpl implements ShowLanesViewRepository {
    public final Timber$Forest $$delegate_0;

    public ShowLanesViewRepositoryImpl(SettingsStorage storage) {
        // Kept under its own key, apart from the junction view setting. Changing the string stops
        // earlier saved values from being read.
        this.$$delegate_0 = new Timber$Forest((Storage) storage.level, new Key("trucker.feature.guidance.settings.data.ShowLanesViewRepositoryImpl.ShowLanes"));
    }

}
