/*
 * Binds a second settings entry to its own fixed key: the constructor pairs the storage from
 * SettingsStorage.level with a Key in $$delegate_0 (a Long, null while none is stored), the only state, which is set once.
 */
package trucker.common.force.subscribe.data;

import trucker.common.force.subscribe.domain.ForceSubscribeLastTimeShownRepository;
import trucker.common.storage.data.SettingsStorage;
import trucker.library.depot.data.Depot;
import trucker.library.depot.data.DepotWrapper;
import trucker.library.depot.data.IntMarshaller;
import trucker.library.depot.data.Key;
import trucker.library.depot.data.StorageDepot;

public final class ForceSubscribeLastTimeShownRepositoryImpl implements ForceSubscribeLastTimeShownRepository, DepotWrapper<Long> {

	public final StorageDepot<Long> $$delegate_0;

	public ForceSubscribeLastTimeShownRepositoryImpl(SettingsStorage settingsStorage) {
		// The key string differs from the one in ForceSubscribeInitTimestampRepositoryImpl, so
		// each repository reads and writes its own entry.
		$$delegate_0 = new StorageDepot<>(settingsStorage.level, new Key("trucker.common.force.subscribe.data.ForceSubscribeLastTimeShownRepositoryImpl.LastShown"),
				new IntMarshaller(11), IntMarshaller.INSTANCE$3, IntMarshaller.INSTANCE$4);
	}

	@Override
	public Depot<Long> depot() {
		return $$delegate_0;
	}
}
