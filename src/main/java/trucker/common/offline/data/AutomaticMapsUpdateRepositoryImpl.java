/*
 * Stores one boolean setting for automatic map updates in a BooleanDepot on the settings storage
 * level. depot() returns that depot, so DepotWrapper callers all share one stored value.
 */
package trucker.common.offline.data;

import kotlin.jvm.internal.Intrinsics;

import trucker.common.offline.domain.AutomaticMapsUpdateRepository;
import trucker.common.storage.data.SettingsStorage;
import trucker.library.depot.data.BooleanDepot;
import trucker.library.depot.data.Depot;
import trucker.library.depot.data.DepotWrapper;
import trucker.library.depot.data.Key;

public final class AutomaticMapsUpdateRepositoryImpl implements AutomaticMapsUpdateRepository, DepotWrapper<Boolean> {

    /**
     * Must stay public, because AutomaticMapsUpdateUseCase$Observe reads this field's explicitTag
     * directly.
     */
    public final BooleanDepot delegate;

    public AutomaticMapsUpdateRepositoryImpl(SettingsStorage settingsStorage) {
        Intrinsics.checkNotNullParameter(settingsStorage, "settingsStorage");
        // Changing the key string makes earlier stored values unreachable.
        delegate = new BooleanDepot(settingsStorage.level, new Key("trucker.common.offline.data.AutomaticMapsUpdateRepositoryImpl.AutoUpdate"));
    }

    @Override
    public Depot<Boolean> depot() {
        // Returns the same delegate on every call.
        return delegate;
    }
}
