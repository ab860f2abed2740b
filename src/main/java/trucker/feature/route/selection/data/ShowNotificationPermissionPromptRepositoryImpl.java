/*
 * Keeps one Long value for the notification permission prompt in the level store of
 * SettingsStorage, with 0 as the third LongDepot argument. Its key differs from the background
 * prompt's only in the class segment, so the two prompts keep separate entries.
 */
package trucker.feature.route.selection.data;

import trucker.common.storage.data.SettingsStorage;
import trucker.feature.route.selection.domain.ShowNotificationPermissionPromptRepository;
import trucker.library.depot.data.Depot;
import trucker.library.depot.data.DepotWrapper;
import trucker.library.depot.data.Key;
import trucker.library.depot.data.LongDepot;

public final class ShowNotificationPermissionPromptRepositoryImpl implements ShowNotificationPermissionPromptRepository, DepotWrapper<Long> {
    public final LongDepot $$delegate_0;

    public ShowNotificationPermissionPromptRepositoryImpl(SettingsStorage storage) {
        $$delegate_0 = new LongDepot(
                storage.level,
                new Key("trucker.feature.route.selection.data.ShowNotificationPermissionPromptRepositoryImpl.LastShown"),
                0
        );
    }

    @Override
    public Depot<Long> depot() { return $$delegate_0; }
}
