/*
 * Keeps one Boolean setting in the settings storage. A single StorageDepot is built once in the
 * constructor from the storage's level, a fixed key and IntMarshaller instances, and depot() hands
 * out that instance.
 */
package trucker.common.feedback.data;

import trucker.common.feedback.domain.UserRedirectedToPlayStoreRepository;
import trucker.common.storage.data.SettingsStorage;
import trucker.library.architecture.data.Converter;
import trucker.library.depot.data.Depot;
import trucker.library.depot.data.DepotWrapper;
import trucker.library.depot.data.IntMarshaller;
import trucker.library.depot.data.Key;
import trucker.library.depot.data.StorageDepot;

public final class UserRedirectedToPlayStoreRepositoryImpl implements UserRedirectedToPlayStoreRepository, DepotWrapper<Boolean> {
	public final Depot<Boolean> delegate;

	@SuppressWarnings("unchecked")
	public UserRedirectedToPlayStoreRepositoryImpl(SettingsStorage settingsStorage) {
		// Calling getClass() on a null settingsStorage throws NullPointerException, so
		// construction stops before the depot exists.
		settingsStorage.getClass();
		// Values saved earlier are found only under this exact key text, so changing it leaves
		// them unread.
		this.delegate = new StorageDepot<Boolean>(settingsStorage.level, new Key("trucker.common.feedback.data.UserRedirectedToPlayStoreRepositoryImpl.Redirected"),
				(Converter) new IntMarshaller(11), IntMarshaller.INSTANCE$1, IntMarshaller.INSTANCE$2);
	}

	@Override
	public Depot<Boolean> depot() {
		return delegate;
	}
}
