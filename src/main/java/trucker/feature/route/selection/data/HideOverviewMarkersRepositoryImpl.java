package trucker.feature.route.selection.data;

import timber.log.Timber$Forest;

import trucker.common.storage.data.SettingsStorage;
import trucker.feature.route.selection.domain.HideOverviewMarkersRepository;
import trucker.library.depot.data.Key;
import trucker.library.depot.data.Storage;

/**
 * Unlike the LongDepot repositories, Timber$Forest gets no third value; changing the key string
 * addresses a different stored entry.
 */
public final class HideOverviewMarkersRepositoryImpl implements HideOverviewMarkersRepository {
    public final Timber$Forest $$delegate_0;

    public HideOverviewMarkersRepositoryImpl(SettingsStorage storage) {
        $$delegate_0 = new Timber$Forest(
                (Storage) storage.level,
                new Key("trucker.feature.route.selection.data.HideOverviewMarkersRepositoryImpl.HideMarkers")
        );
    }
}
