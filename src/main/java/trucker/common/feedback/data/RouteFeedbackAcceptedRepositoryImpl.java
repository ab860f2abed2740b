package trucker.common.feedback.data;

import timber.log.Timber$Forest;

import trucker.common.feedback.domain.RouteFeedbackAcceptedRepository;
import trucker.common.storage.data.SettingsStorage;
import trucker.library.depot.data.Key;
import trucker.library.depot.data.Storage;

/**
 * Persists one value in the settings storage level under its own fully qualified key; changing the
 * key string detaches data already stored.
 */
public final class RouteFeedbackAcceptedRepositoryImpl implements RouteFeedbackAcceptedRepository {
    public final Timber$Forest $$delegate_0;

    public RouteFeedbackAcceptedRepositoryImpl(SettingsStorage storage) {
        // The key text must stay unique among repositories sharing this storage level, or two
        // repositories would share one entry.
        $$delegate_0 = new Timber$Forest(
                (Storage) storage.level,
                new Key("trucker.common.feedback.data.RouteFeedbackAcceptedRepositoryImpl.RouteFeedbackAccepted"));
    }
}
