package trucker.feature.debug.data;

import static java.util.Objects.requireNonNull;

import javax.annotation.Nonnull;

import timber.log.Timber$Forest;

import trucker.common.storage.data.SettingsStorage;
import trucker.feature.debug.domain.UsageStatsRepository;
import trucker.library.depot.data.Key;
import trucker.library.depot.data.Storage;

public final class UsageStatsRepositoryImpl implements UsageStatsRepository {
    public final @Nonnull Timber$Forest $$delegate_0;

    /**
     * The storage's level field is cast to Storage and paired with a fixed key. A null storage
     * throws NullPointerException.
     */
    public UsageStatsRepositoryImpl(@Nonnull SettingsStorage storage) {
        this.$$delegate_0 = new Timber$Forest(
            (Storage) requireNonNull(storage).level,
            new Key(
                "trucker.feature.debug.data.UsageStatsRepositoryImpl.UsageStats"
            )
        );
    }

}
