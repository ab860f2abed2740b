/*
 * Backs the last guidance zoom with a settings entry. The storage from SettingsStorage.level and a
 * fixed Key are handed to zzct and kept as $$delegate_0, the class's only state, set once.
 */
package trucker.common.guidance.data;

import com.android.billingclient.api.zzct;

import trucker.common.guidance.domain.LastGuidanceZoomRepository;
import trucker.common.storage.data.SettingsStorage;
import trucker.library.depot.data.Key;
import trucker.library.depot.data.Storage;

public final class LastGuidanceZoomRepositoryImpl implements LastGuidanceZoomRepository {

	public final zzct $$delegate_0;

	/**
	 * Built from the same SettingsStorage level as the other settings repositories, with a key of
	 * its own.
	 */
	public LastGuidanceZoomRepositoryImpl(SettingsStorage settingsStorage) {
		$$delegate_0 = new zzct((Storage) settingsStorage.level, new Key("trucker.common.guidance.data.LastGuidanceZoomRepositoryImpl.Zoom"));
	}
}
