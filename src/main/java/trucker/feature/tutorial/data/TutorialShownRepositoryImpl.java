package trucker.feature.tutorial.data;

import timber.log.Timber$Forest;

import trucker.common.storage.data.SettingsStorage;
import trucker.feature.tutorial.domain.TutorialShownRepository;
import trucker.library.depot.data.Key;
import trucker.library.depot.data.Storage;

public final class TutorialShownRepositoryImpl implements TutorialShownRepository {
    public final Timber$Forest delegate;

    public TutorialShownRepositoryImpl(SettingsStorage settingsStorage) {
        settingsStorage.getClass();
        // Stored under this exact key string. Changing it points to a different entry, and the
        // saved flag is lost.
        this.delegate = new Timber$Forest((Storage) settingsStorage.level, new Key("trucker.feature.tutorial.data.TutorialShownRepositoryImpl.TutorialShown"));
    }
}
