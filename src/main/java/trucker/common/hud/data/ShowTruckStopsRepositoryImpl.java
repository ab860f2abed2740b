package trucker.common.hud.data;

import timber.log.Timber$Forest;

import trucker.common.hud.domain.ShowTruckStopsRepository;
import trucker.common.storage.data.SettingsStorage;
import trucker.library.depot.data.Key;
import trucker.library.depot.data.Storage;

public final class ShowTruckStopsRepositoryImpl implements ShowTruckStopsRepository {
    public final Timber$Forest $$delegate_0;

    public ShowTruckStopsRepositoryImpl(SettingsStorage storage) {
        // The key literal, not the class name, identifies this setting in storage. Editing the
        // string reads a different stored entry.
        $$delegate_0 = new Timber$Forest((Storage) storage.level, new Key("trucker.common.hud.data.ShowTruckStopsRepositoryImpl.ShowTruckStops"));
    }
}
