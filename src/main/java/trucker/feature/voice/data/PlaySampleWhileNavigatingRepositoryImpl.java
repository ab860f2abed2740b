/*
 * Keeps the play-sample-while-navigating setting in settings storage, through a Timber$Forest
 * built from that storage and a fixed key.
 */
package trucker.feature.voice.data;

import timber.log.Timber$Forest;

import trucker.common.storage.data.SettingsStorage;
import trucker.feature.voice.domain.PlaySampleWhileNavigatingRepository;
import trucker.library.depot.data.Key;
import trucker.library.depot.data.Storage;

public final class PlaySampleWhileNavigatingRepositoryImpl implements PlaySampleWhileNavigatingRepository {
    public final Timber$Forest delegate;

    public PlaySampleWhileNavigatingRepositoryImpl(SettingsStorage settingsStorage) {
        Storage storage = (Storage) settingsStorage.level;
        // No default value is passed here, unlike the integer and long settings, which each supply
        // 0.
        Key key = new Key("trucker.feature.voice.data.PlaySampleWhileNavigatingRepositoryImpl.PlaySampleWhileNavigating");
        this.delegate = new Timber$Forest(storage, key);
    }
}
