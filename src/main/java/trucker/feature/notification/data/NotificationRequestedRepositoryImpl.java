/*
 * Implements the notification-requested repository as a DepotWrapper whose depot() returns one
 * BooleanDepot, built over the settings storage's level under a fixed key.
 */
package trucker.feature.notification.data;

import trucker.common.storage.data.SettingsStorage;
import trucker.feature.notification.domain.NotificationRequestedRepository;
import trucker.library.depot.data.BooleanDepot;
import trucker.library.depot.data.Depot;
import trucker.library.depot.data.DepotWrapper;
import trucker.library.depot.data.Key;

public final class NotificationRequestedRepositoryImpl implements NotificationRequestedRepository, DepotWrapper<Boolean> {

    public final BooleanDepot delegate;

    public NotificationRequestedRepositoryImpl(SettingsStorage storage) {
        // The key is a string literal, so it stays the same even if this class is renamed or
        // moved.
        this.delegate = new BooleanDepot(storage.level, new Key("trucker.feature.notification.data.NotificationRequestedRepositoryImpl.NotificationRequested"));
    }

    @Override
    public Depot<Boolean> depot() {
        return delegate;
    }
}
