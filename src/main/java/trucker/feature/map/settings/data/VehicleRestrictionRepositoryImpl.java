/*
 * Persists the VehicleRestriction choice by its enum name in SettingsStorage.level. It uses a
 * StorageDepot given TrafficFlowConverter.VEHICLE_RESTRICTION and the kotlinx String serializer,
 * and depot() returns it for DepotWrapper.
 */
package trucker.feature.map.settings.data;

import kotlin.jvm.internal.StringCompanionObject;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import trucker.common.storage.data.SettingsStorage;
import trucker.feature.map.settings.domain.VehicleRestrictionRepository;
import trucker.common.maps.model.VehicleRestriction;
import trucker.library.depot.data.Depot;
import trucker.library.depot.data.DepotWrapper;
import trucker.library.depot.data.Key;
import trucker.library.depot.data.StorageDepot;

public final class VehicleRestrictionRepositoryImpl implements VehicleRestrictionRepository, DepotWrapper<VehicleRestriction> {
    public final StorageDepot<VehicleRestriction> $$delegate_0;

    public VehicleRestrictionRepositoryImpl(SettingsStorage storage) {
        storage.getClass();
        // The key ends in VehicleRestriction2; altering it loses access to saved values.
        // VEHICLE_RESTRICTION has classId 4, which takes the default branch and parses with
        // VehicleRestriction.valueOf.
        this.$$delegate_0 = new StorageDepot<>(storage.level, new Key("trucker.feature.map.settings.data.VehicleRestrictionRepositoryImpl.VehicleRestriction2"), TrafficFlowConverter.VEHICLE_RESTRICTION,
                BuiltinSerializersKt.serializer(StringCompanionObject.INSTANCE));
    }

    @Override
    public Depot<VehicleRestriction> depot() {
        return $$delegate_0;
    }
}
