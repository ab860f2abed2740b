/*
 * Backs the last guidance zoom with a settings entry. The storage from SettingsStorage.level and a
 * fixed Key are handed to a StorageDepot of the number and kept as $$delegate_0, the class's only state, set once.
 */
package trucker.common.guidance.data;

import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlin.jvm.internal.DoubleCompanionObject;

import trucker.common.guidance.domain.LastGuidanceZoomRepository;
import trucker.common.storage.data.SettingsStorage;
import trucker.library.architecture.data.Converter;
import trucker.library.depot.data.Depot;
import trucker.library.depot.data.DepotWrapper;
import trucker.library.depot.data.Key;
import trucker.library.depot.data.StorageDepot;

public final class LastGuidanceZoomRepositoryImpl implements LastGuidanceZoomRepository, DepotWrapper<Double> {

	public final StorageDepot<Double> $$delegate_0;

	/**
	 * Built from the same SettingsStorage level as the other settings repositories, with a key of
	 * its own.
	 */
	public LastGuidanceZoomRepositoryImpl(SettingsStorage settingsStorage) {
		$$delegate_0 = new StorageDepot<>(settingsStorage.level, new Key("trucker.common.guidance.data.LastGuidanceZoomRepositoryImpl.Zoom"),
				SAME, BuiltinSerializersKt.serializer(DoubleCompanionObject.INSTANCE));
	}

	@Override
	public Depot<Double> depot() {
		return $$delegate_0;
	}

	/** The zoom is stored as the number itself. */
	private static final Converter<Double, Double> SAME = new Converter<Double, Double>() {
		@Override
		public Double toDomain(Double value) {
			return value;
		}

		@Override
		public Double toExternal(Double value) {
			return value;
		}
	};
}
