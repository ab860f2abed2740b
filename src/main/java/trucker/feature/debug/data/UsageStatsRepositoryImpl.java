/*
 * Keeps one Boolean in the settings storage and exposes it as a Depot<Boolean>. A BooleanDepot is
 * built over the storage's level under a fixed Key string. depot() returns that same instance on
 * every call, which is how DepotWrapper reaches it.
 */
package trucker.feature.debug.data;

import static java.util.Objects.requireNonNull;

import javax.annotation.Nonnull;

import trucker.common.storage.data.SettingsStorage;
import trucker.feature.debug.domain.UsageStatsRepository;
import trucker.library.depot.data.BooleanDepot;
import trucker.library.depot.data.Depot;
import trucker.library.depot.data.DepotWrapper;
import trucker.library.depot.data.Key;
import trucker.library.depot.data.Storage;

public final class UsageStatsRepositoryImpl implements UsageStatsRepository, DepotWrapper<Boolean> {
    public final @Nonnull BooleanDepot $$delegate_0;

    public UsageStatsRepositoryImpl(@Nonnull SettingsStorage storage) {
        // requireNonNull rejects a null storage before its level field is read.
        this.$$delegate_0 = new BooleanDepot(
            requireNonNull(storage).level,
            new Key(
                "trucker.feature.debug.data.UsageStatsRepositoryImpl.UsageStats"
            )
        );
    }

    @Override
    public Depot<Boolean> depot() {
        return $$delegate_0;
    }
}
