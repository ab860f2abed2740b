package trucker.common.hud.data;

import trucker.common.hud.domain.FarFromRouteRepository;
import trucker.common.storage.data.SettingsStorage;
import trucker.library.depot.data.IntDepot;
import trucker.library.depot.data.Key;
import trucker.library.depot.data.Storage;

public final class FarFromRouteRepositoryImpl implements FarFromRouteRepository {
    public final IntDepot $$delegate_0;

    public FarFromRouteRepositoryImpl(SettingsStorage storage) {
        // The key literal, not the class name, identifies this integer setting in storage.
        // Renaming or moving the class leaves it unchanged, but editing the string does not.
        $$delegate_0 = new IntDepot((Storage) storage.level, new Key("trucker.common.hud.data.FarFromRouteRepositoryImpl.FarFromRoute"), 0);
    }
}
