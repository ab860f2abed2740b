package trucker.feature.map.settings.data;

import com.google.common.base.Splitter$1;

import trucker.common.storage.data.SettingsStorage;
import trucker.feature.map.settings.domain.TrafficFlowRepository;
import trucker.library.depot.data.Key;
import trucker.library.depot.data.Storage;

public final class TrafficFlowRepositoryImpl implements TrafficFlowRepository {
    public final Splitter$1 $$delegate_0;

    public TrafficFlowRepositoryImpl(SettingsStorage storage) {
        storage.getClass();
        // The key ends in TrafficFlow2 rather than the class name; keep it exactly, since saved
        // values are read back under it.
        this.$$delegate_0 = new Splitter$1((Storage) storage.level, new Key("trucker.feature.map.settings.data.TrafficFlowRepositoryImpl.TrafficFlow2"), TrafficFlowConverter.TRAFFIC_FLOW);
    }
}
