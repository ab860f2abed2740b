/*
 * Stores a Boolean setting in SettingsStorage at its level through a StorageDepot under a fixed
 * key, with IntMarshaller objects passed for conversion; depot() hands that same depot to
 * DepotWrapper.
 */
package trucker.common.feedback.data;

import trucker.common.feedback.domain.NotAskRateAppAcceptedRepository;
import trucker.common.storage.data.SettingsStorage;
import trucker.library.architecture.data.Converter;
import trucker.library.depot.data.Depot;
import trucker.library.depot.data.DepotWrapper;
import trucker.library.depot.data.IntMarshaller;
import trucker.library.depot.data.Key;
import trucker.library.depot.data.StorageDepot;

public final class NotAskRateAppAcceptedRepositoryImpl implements NotAskRateAppAcceptedRepository, DepotWrapper<Boolean> {
	public final Depot<Boolean> delegate;

	@SuppressWarnings("unchecked")
	public NotAskRateAppAcceptedRepositoryImpl(SettingsStorage settingsStorage) {
		settingsStorage.getClass();
		// The key is a literal string, not derived from the class, so renaming or moving the class
		// leaves it unchanged.
		this.delegate = new StorageDepot<Boolean>(settingsStorage.level, new Key("trucker.common.feedback.data.NotAskRateAppAcceptedRepositoryImpl.NotAskAgain"),
				(Converter) new IntMarshaller(11), IntMarshaller.INSTANCE$1, IntMarshaller.INSTANCE$2);
	}

	@Override
	public Depot<Boolean> depot() {
		return delegate;
	}
}
