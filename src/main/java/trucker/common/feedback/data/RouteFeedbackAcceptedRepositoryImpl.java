/*
 * Persists one Boolean setting in the settings storage. The constructor builds a StorageDepot at
 * the storage's level under a fixed key, with IntMarshaller instances as converters. depot()
 * returns that same instance on every call.
 */
package trucker.common.feedback.data;

import trucker.common.feedback.domain.RouteFeedbackAcceptedRepository;
import trucker.common.storage.data.SettingsStorage;
import trucker.library.architecture.data.Converter;
import trucker.library.depot.data.Depot;
import trucker.library.depot.data.DepotWrapper;
import trucker.library.depot.data.IntMarshaller;
import trucker.library.depot.data.Key;
import trucker.library.depot.data.StorageDepot;

public final class RouteFeedbackAcceptedRepositoryImpl implements RouteFeedbackAcceptedRepository, DepotWrapper<Boolean> {
	public final Depot<Boolean> delegate;

	@SuppressWarnings("unchecked")
	public RouteFeedbackAcceptedRepositoryImpl(SettingsStorage settingsStorage) {
		// getClass() throws NullPointerException when settingsStorage is null, so a missing
		// storage fails construction before any depot is built.
		settingsStorage.getClass();
		this.delegate = new StorageDepot<Boolean>(settingsStorage.level, new Key("trucker.common.feedback.data.RouteFeedbackAcceptedRepositoryImpl.RouteFeedbackAccepted"),
				(Converter) new IntMarshaller(11), IntMarshaller.INSTANCE$1, IntMarshaller.INSTANCE$2);
	}

	@Override
	public Depot<Boolean> depot() {
		return delegate;
	}
}
