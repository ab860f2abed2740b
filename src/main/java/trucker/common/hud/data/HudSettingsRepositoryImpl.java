/*
 * Stores HUD settings in the settings storage under one fixed key. The constructor gives
 * $$delegate_0 the storage, the key, HudSettingsSerializableConverter and the kotlinx serializer
 * for HudSettingsSerializable. That delegate is all the class holds.
 */
package trucker.common.hud.data;

import kotlinx.serialization.KSerializer;

import trucker.common.hud.domain.HudSettingsRepository;
import trucker.common.storage.data.SettingsStorage;
import trucker.common.hud.model.HudSettings;
import trucker.library.depot.data.Depot;
import trucker.library.depot.data.DepotWrapper;
import trucker.library.depot.data.Key;
import trucker.library.depot.data.StorageDepot;

public final class HudSettingsRepositoryImpl implements HudSettingsRepository, DepotWrapper<HudSettings> {

	public final StorageDepot<HudSettings> $$delegate_0;

	public HudSettingsRepositoryImpl(SettingsStorage settingsStorage) {
		// The serializer is fetched first because it is passed as the last constructor argument.
		KSerializer serializer = HudSettingsSerializable.Companion.serializer();
		$$delegate_0 = new StorageDepot<>(
			settingsStorage.level,
			new Key("trucker.common.hud.data.HudSettingsRepositoryImpl.HudSettings"),
			HudSettingsSerializableConverter.INSTANCE,
			serializer);
	}

	@Override
	public Depot<HudSettings> depot() {
		return $$delegate_0;
	}
}
