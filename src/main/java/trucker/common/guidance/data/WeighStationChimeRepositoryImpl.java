package trucker.common.guidance.data;

import timber.log.Timber$Forest;

import trucker.common.guidance.domain.WeighStationChimeRepository;
import trucker.common.storage.data.SettingsStorage;
import trucker.library.depot.data.Key;
import trucker.library.depot.data.Storage;

public final class WeighStationChimeRepositoryImpl implements WeighStationChimeRepository {
    public final Timber$Forest $$delegate_0;

    /**
     * Stores the chime setting in the settings storage level under its own key; renaming the key
     * string detaches values already saved.
     */
    public WeighStationChimeRepositoryImpl(SettingsStorage storage) {
        $$delegate_0 = new Timber$Forest(
                (Storage) storage.level,
                new Key("trucker.common.guidance.data.WeighStationChimeRepositoryImpl.WeighStationChime"));
    }
}
