/*
 * Persists the TrafficFlow choice by enum name in SettingsStorage.level. It uses a StorageDepot
 * built with TrafficFlowConverter.TRAFFIC_FLOW and the kotlinx String serializer, and depot()
 * returns that depot for DepotWrapper.
 */
package trucker.feature.map.settings.data;

import kotlin.jvm.internal.StringCompanionObject;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import trucker.common.storage.data.SettingsStorage;
import trucker.feature.map.settings.domain.TrafficFlowRepository;
import trucker.common.maps.model.TrafficFlow;
import trucker.library.depot.data.Depot;
import trucker.library.depot.data.DepotWrapper;
import trucker.library.depot.data.Key;
import trucker.library.depot.data.StorageDepot;

public final class TrafficFlowRepositoryImpl implements TrafficFlowRepository, DepotWrapper<TrafficFlow> {
    public final StorageDepot<TrafficFlow> $$delegate_0;

    public TrafficFlowRepositoryImpl(SettingsStorage storage) {
        storage.getClass();
        // The key ends in TrafficFlow2; any change to this text points at a different stored
        // entry. TRAFFIC_FLOW has classId 0, so stored names parse with TrafficFlow.valueOf.
        this.$$delegate_0 = new StorageDepot<>(storage.level, new Key("trucker.feature.map.settings.data.TrafficFlowRepositoryImpl.TrafficFlow2"), TrafficFlowConverter.TRAFFIC_FLOW,
                BuiltinSerializersKt.serializer(StringCompanionObject.INSTANCE));
    }

    @Override
    public Depot<TrafficFlow> depot() {
        return $$delegate_0;
    }
}
