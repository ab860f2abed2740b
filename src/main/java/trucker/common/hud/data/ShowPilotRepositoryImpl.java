package trucker.common.hud.data;

import timber.log.Timber$Forest;

import trucker.common.hud.domain.ShowPilotRepository;
import trucker.common.storage.data.SettingsStorage;
import trucker.library.depot.data.Key;
import trucker.library.depot.data.Storage;

public final class ShowPilotRepositoryImpl implements ShowPilotRepository {
    public final Timber$Forest $$delegate_0;

    public ShowPilotRepositoryImpl(SettingsStorage storage) {
        // The key literal, not the class name, identifies this setting in storage. Editing the
        // string reads a different entry.
        $$delegate_0 = new Timber$Forest((Storage) storage.level, new Key("trucker.common.hud.data.ShowPilotRepositoryImpl.ShowPilot"));
    }
}
