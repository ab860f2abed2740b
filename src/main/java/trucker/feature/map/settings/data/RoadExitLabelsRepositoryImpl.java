package trucker.feature.map.settings.data;

import com.google.common.base.Splitter$1;

import trucker.common.storage.data.SettingsStorage;
import trucker.feature.map.settings.domain.RoadExitLabelsRepository;
import trucker.library.depot.data.Key;
import trucker.library.depot.data.Storage;

public final class RoadExitLabelsRepositoryImpl implements RoadExitLabelsRepository {
    public final Splitter$1 $$delegate_0;

    public RoadExitLabelsRepositoryImpl(SettingsStorage storage) {
        storage.getClass();
        // Saved as the enum's constant name via ROAD_EXIT_LABELS; the key string must stay
        // unchanged to read earlier values.
        this.$$delegate_0 = new Splitter$1((Storage) storage.level, new Key("trucker.feature.map.settings.data.RoadExitLabelsRepositoryImpl.RoadExitLabels"), TrafficFlowConverter.ROAD_EXIT_LABELS);
    }
}
