/*
 * Stores a Long setting in SettingsStorage through a LongDepot under a fixed key, with 0 passed as
 * the depot's third argument; depot() returns that same instance each call.
 */
package trucker.common.feedback.data;

import trucker.common.feedback.domain.RemindLaterMillisRepository;
import trucker.common.storage.data.SettingsStorage;
import trucker.library.depot.data.Depot;
import trucker.library.depot.data.DepotWrapper;
import trucker.library.depot.data.Key;
import trucker.library.depot.data.LongDepot;

public final class RemindLaterMillisRepositoryImpl implements RemindLaterMillisRepository, DepotWrapper<Long> {
	public final LongDepot delegate;

	/**
	 * A null settingsStorage throws NullPointerException before the depot is built.
	 */
	public RemindLaterMillisRepositoryImpl(SettingsStorage settingsStorage) {
		settingsStorage.getClass();
		this.delegate = new LongDepot(settingsStorage.level, new Key("trucker.common.feedback.data.RemindLaterMillisRepositoryImpl.RemindMillis"), 0);
	}

	@Override
	public Depot<Long> depot() {
		return delegate;
	}
}
