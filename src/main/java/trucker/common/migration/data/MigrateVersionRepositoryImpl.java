/*
 * Keeps the migration version as an integer in settings storage. It meets the DepotWrapper
 * contract by returning the IntDepot it wraps, so reads and writes go through that depot.
 */
package trucker.common.migration.data;

import trucker.common.migration.domain.MigrateVersionRepository;
import trucker.common.storage.data.SettingsStorage;
import trucker.library.depot.data.Depot;
import trucker.library.depot.data.DepotWrapper;
import trucker.library.depot.data.IntDepot;
import trucker.library.depot.data.Key;

public final class MigrateVersionRepositoryImpl implements MigrateVersionRepository, DepotWrapper<Integer> {


    public final IntDepot delegate;


    public MigrateVersionRepositoryImpl(SettingsStorage depot) {
        // The key is fixed text rather than derived from the class, so moving or renaming this
        // class does not change where the value is stored.
        delegate = new IntDepot(depot.level, new Key("trucker.common.migration.data.MigrateVersionRepositoryImpl.MigrateVersion"), 0);
    }

    @Override
    public Depot<Integer> depot() {
        return delegate;
    }
}
