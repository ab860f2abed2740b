/*
 * Binds one settings entry to a fixed key: the constructor takes the storage from
 * SettingsStorage.level and pairs it with a Key in $$delegate_0, a Long that loads as null while none is stored. That delegate is the class's only
 * state and is set once at construction.
 */
package trucker.common.force.subscribe.data;

import trucker.common.force.subscribe.domain.ForceSubscribeInitTimestampRepository;
import trucker.common.storage.data.SettingsStorage;
import trucker.library.depot.data.Depot;
import trucker.library.depot.data.DepotWrapper;
import trucker.library.depot.data.IntMarshaller;
import trucker.library.depot.data.Key;
import trucker.library.depot.data.StorageDepot;

public final class ForceSubscribeInitTimestampRepositoryImpl implements ForceSubscribeInitTimestampRepository, DepotWrapper<Long> {

	public final StorageDepot<Long> $$delegate_0;

	public ForceSubscribeInitTimestampRepositoryImpl(SettingsStorage settingsStorage) {
		// The key string differs from the one in ForceSubscribeLastTimeShownRepositoryImpl, which
		// is built on the same storage, so the two entries stay apart.
		$$delegate_0 = new StorageDepot<>(settingsStorage.level, new Key("trucker.common.force.subscribe.data.ForceSubscribeInitTimestampRepositoryImpl.Init"),
				new IntMarshaller(11), IntMarshaller.INSTANCE$3, IntMarshaller.INSTANCE$4);
	}

	@Override
	public Depot<Long> depot() {
		return $$delegate_0;
	}
}
