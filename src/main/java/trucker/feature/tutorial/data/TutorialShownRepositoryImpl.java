/*
 * Keeps whether the tutorial has been shown as a Boolean in the level storage of SettingsStorage
 * under one fixed key, and offers that BooleanDepot as its Depot.
 */
package trucker.feature.tutorial.data;

import trucker.common.storage.data.SettingsStorage;
import trucker.feature.tutorial.domain.TutorialShownRepository;
import trucker.library.depot.data.BooleanDepot;
import trucker.library.depot.data.Depot;
import trucker.library.depot.data.DepotWrapper;
import trucker.library.depot.data.Key;

public final class TutorialShownRepositoryImpl implements TutorialShownRepository, DepotWrapper<Boolean> {
    public final BooleanDepot delegate;

    public TutorialShownRepositoryImpl(SettingsStorage settingsStorage) {
        settingsStorage.getClass();
        // The key text names the stored entry, so changing it points at a different entry.
        this.delegate = new BooleanDepot(settingsStorage.level, new Key("trucker.feature.tutorial.data.TutorialShownRepositoryImpl.TutorialShown"));
    }

    @Override
    public Depot<Boolean> depot() {
        return delegate;
    }
}
