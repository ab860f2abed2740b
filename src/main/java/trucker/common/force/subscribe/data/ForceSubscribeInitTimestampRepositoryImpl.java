/*
 * Binds one settings entry to a fixed key: the constructor takes the storage from
 * SettingsStorage.level and pairs it with a Key in $$delegate_0. That delegate is the class's only
 * state and is set once at construction.
 */
package trucker.common.force.subscribe.data;

import io.grpc.internal.SharedResourcePool;

import trucker.common.force.subscribe.domain.ForceSubscribeInitTimestampRepository;
import trucker.common.storage.data.SettingsStorage;
import trucker.library.depot.data.Key;
import trucker.library.depot.data.Storage;

public final class ForceSubscribeInitTimestampRepositoryImpl implements ForceSubscribeInitTimestampRepository {

	public final SharedResourcePool $$delegate_0;

	public ForceSubscribeInitTimestampRepositoryImpl(SettingsStorage settingsStorage) {
		// The key string differs from the one in ForceSubscribeLastTimeShownRepositoryImpl, which
		// is built on the same storage, so the two entries stay apart.
		$$delegate_0 = new SharedResourcePool((Storage) settingsStorage.level, new Key("trucker.common.force.subscribe.data.ForceSubscribeInitTimestampRepositoryImpl.Init"));
	}
}
