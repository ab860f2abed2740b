/*
 * Binds a second settings entry to its own fixed key: the constructor pairs the storage from
 * SettingsStorage.level with a Key in $$delegate_0, the only state, which is set once.
 */
package trucker.common.force.subscribe.data;

import io.grpc.internal.SharedResourcePool;

import trucker.common.force.subscribe.domain.ForceSubscribeLastTimeShownRepository;
import trucker.common.storage.data.SettingsStorage;
import trucker.library.depot.data.Key;
import trucker.library.depot.data.Storage;

public final class ForceSubscribeLastTimeShownRepositoryImpl implements ForceSubscribeLastTimeShownRepository {

	public final SharedResourcePool $$delegate_0;

	public ForceSubscribeLastTimeShownRepositoryImpl(SettingsStorage settingsStorage) {
		// The key string differs from the one in ForceSubscribeInitTimestampRepositoryImpl, so
		// each repository reads and writes its own entry.
		$$delegate_0 = new SharedResourcePool((Storage) settingsStorage.level, new Key("trucker.common.force.subscribe.data.ForceSubscribeLastTimeShownRepositoryImpl.LastShown"));
	}
}
