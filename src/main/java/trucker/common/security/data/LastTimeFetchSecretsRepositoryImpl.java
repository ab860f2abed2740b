/*
 * Keeps one long in the settings storage's level storage under a fixed key through a LongDepot
 * built with 0, and hands that depot out through depot().
 */
package trucker.common.security.data;

import trucker.common.security.domain.LastTimeFetchSecretsRepository;
import trucker.common.storage.data.SettingsStorage;
import trucker.library.depot.data.Depot;
import trucker.library.depot.data.DepotWrapper;
import trucker.library.depot.data.Key;
import trucker.library.depot.data.LongDepot;
import trucker.library.depot.data.Storage;

public final class LastTimeFetchSecretsRepositoryImpl implements LastTimeFetchSecretsRepository, DepotWrapper<Long> {

	public final LongDepot $$delegate_0;

	public LastTimeFetchSecretsRepositoryImpl(SettingsStorage storage) {
		// The key string must stay unchanged, since a different key would no longer find the value
		// stored under the old one.
		this.$$delegate_0 = new LongDepot(
				(Storage) storage.level,
				new Key("trucker.common.security.data.LastTimeFetchSecretsRepositoryImpl.LastTimeFetch"),
				0
		);
	}

	@Override
	public Depot<Long> depot() {
		return $$delegate_0;
	}
}
