package trucker.common.feedback.data;

import timber.log.Timber$Forest;

import trucker.common.feedback.domain.NotAskRateAppAcceptedRepository;
import trucker.common.storage.data.SettingsStorage;
import trucker.library.depot.data.Key;
import trucker.library.depot.data.Storage;

public final class NotAskRateAppAcceptedRepositoryImpl implements NotAskRateAppAcceptedRepository {
	public final Timber$Forest delegate;

	public NotAskRateAppAcceptedRepositoryImpl(SettingsStorage settingsStorage) {
		settingsStorage.getClass();
		// This key string is the persisted name, so changing it orphans values already saved in
		// settings storage.
		this.delegate = new Timber$Forest((Storage) settingsStorage.level, new Key("trucker.common.feedback.data.NotAskRateAppAcceptedRepositoryImpl.NotAskAgain"));
	}
}
