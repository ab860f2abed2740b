/*
 * Keeps one long value in the settings storage level through a LongDepot, which depot() returns so
 * the repository reads and writes that value.
 */
package trucker.common.job.intent.data;

import trucker.common.job.intent.domain.LastTimeJobIntentShownRepository;
import trucker.common.storage.data.SettingsStorage;
import trucker.library.depot.data.Depot;
import trucker.library.depot.data.DepotWrapper;
import trucker.library.depot.data.Key;
import trucker.library.depot.data.LongDepot;

public final class LastTimeJobIntentShownRepositoryImpl implements LastTimeJobIntentShownRepository, DepotWrapper<Long> {

    public final LongDepot delegate;

    public LastTimeJobIntentShownRepositoryImpl(SettingsStorage storage) {
        // Changing this key literal orphans any value already stored under it; 0 is the value the
        // depot is built with, matching the "never shown" case.
        this.delegate = new LongDepot(storage.level, new Key("trucker.common.job.intent.data.LastTimeJobIntentShownRepositoryImpl"), 0);
    }

    @Override
    public Depot<Long> depot() {
        return delegate;
    }
}
