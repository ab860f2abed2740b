/*
 * Persists the RoadExitLabels choice as its enum name in SettingsStorage.level, through a
 * StorageDepot. The depot pairs TrafficFlowConverter.ROAD_EXIT_LABELS with the kotlinx String
 * serializer, and depot() exposes it for DepotWrapper.
 */
package trucker.feature.map.settings.data;

import kotlin.jvm.internal.StringCompanionObject;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import trucker.common.storage.data.SettingsStorage;
import trucker.feature.map.settings.domain.RoadExitLabelsRepository;
import trucker.common.maps.model.RoadExitLabels;
import trucker.library.depot.data.Depot;
import trucker.library.depot.data.DepotWrapper;
import trucker.library.depot.data.Key;
import trucker.library.depot.data.StorageDepot;

public final class RoadExitLabelsRepositoryImpl implements RoadExitLabelsRepository, DepotWrapper<RoadExitLabels> {
    public final StorageDepot<RoadExitLabels> $$delegate_0;

    public RoadExitLabelsRepositoryImpl(SettingsStorage storage) {
        storage.getClass();
        // ROAD_EXIT_LABELS has classId 2, so it parses with RoadExitLabels.valueOf. Renaming an
        // enum constant would make previously stored names fail to parse, and changing the Key
        // string would lose saved values.
        this.$$delegate_0 = new StorageDepot<>(storage.level, new Key("trucker.feature.map.settings.data.RoadExitLabelsRepositoryImpl.RoadExitLabels"), TrafficFlowConverter.ROAD_EXIT_LABELS,
                BuiltinSerializersKt.serializer(StringCompanionObject.INSTANCE));
    }

    @Override
    public Depot<RoadExitLabels> depot() {
        return $$delegate_0;
    }
}
