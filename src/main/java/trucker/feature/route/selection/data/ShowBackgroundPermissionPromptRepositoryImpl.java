/*
 * Keeps one Long value for the background permission prompt in the level store of SettingsStorage,
 * under a key ending in LastShown, with 0 as the third LongDepot argument. depot() returns that
 * single LongDepot for every DepotWrapper call.
 */
package trucker.feature.route.selection.data;

import trucker.common.storage.data.SettingsStorage;
import trucker.feature.route.selection.domain.ShowBackgroundPermissionPromptRepository;
import trucker.library.depot.data.Depot;
import trucker.library.depot.data.DepotWrapper;
import trucker.library.depot.data.Key;
import trucker.library.depot.data.LongDepot;

public final class ShowBackgroundPermissionPromptRepositoryImpl implements ShowBackgroundPermissionPromptRepository, DepotWrapper<Long> {
    public final LongDepot $$delegate_0;

    public ShowBackgroundPermissionPromptRepositoryImpl(SettingsStorage storage) {
        $$delegate_0 = new LongDepot(
                storage.level,
                new Key("trucker.feature.route.selection.data.ShowBackgroundPermissionPromptRepositoryImpl.LastShown"),
                0
        );
    }

    @Override
    public Depot<Long> depot() { return $$delegate_0; }
}
