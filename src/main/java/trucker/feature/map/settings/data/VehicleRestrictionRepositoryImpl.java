package trucker.feature.map.settings.data;

import com.google.common.base.Splitter$1;

import trucker.common.storage.data.SettingsStorage;
import trucker.feature.map.settings.domain.VehicleRestrictionRepository;
import trucker.library.depot.data.Key;
import trucker.library.depot.data.Storage;

public final class VehicleRestrictionRepositoryImpl implements VehicleRestrictionRepository {
    public final Splitter$1 $$delegate_0;

    public VehicleRestrictionRepositoryImpl(SettingsStorage storage) {
        storage.getClass();
        // The key ends in VehicleRestriction2 rather than the class name; keep it exactly, or
        // saved values are no longer found.
        this.$$delegate_0 = new Splitter$1((Storage) storage.level, new Key("trucker.feature.map.settings.data.VehicleRestrictionRepositoryImpl.VehicleRestriction2"), TrafficFlowConverter.VEHICLE_RESTRICTION);
    }
}
