/*
 * Stores the EULA-signed flag as a Boolean in the storage taken from settingsStorage.level,
 * addressed by a fixed key, and exposes it through depot().
 */
package trucker.feature.legal.data;

import trucker.common.storage.data.SettingsStorage;
import trucker.feature.legal.domain.EulaSignedRepository;
import trucker.library.depot.data.BooleanDepot;
import trucker.library.depot.data.Depot;
import trucker.library.depot.data.DepotWrapper;
import trucker.library.depot.data.Key;
import trucker.library.depot.data.Storage;

public final class EulaSignedRepositoryImpl implements EulaSignedRepository, DepotWrapper<Boolean> {
    public final BooleanDepot delegate;
    public EulaSignedRepositoryImpl(SettingsStorage settingsStorage) {
        settingsStorage.getClass();
        // The key string identifies the stored entry, so a different string would address a
        // different entry. The cast fails with ClassCastException if level is not a Storage.
        this.delegate = new BooleanDepot((Storage) settingsStorage.level, new Key("trucker.feature.legal.data.EulaSignedRepositoryImpl.EulaSigned"));
    }

    @Override
    public Depot<Boolean> depot() {
        return delegate;
    }
}
