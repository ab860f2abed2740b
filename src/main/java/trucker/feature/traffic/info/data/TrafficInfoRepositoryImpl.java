/*
 * Holds the current list of traffic info models as a state flow that starts empty, alongside the
 * converter given at construction.
 */
package trucker.feature.traffic.info.data;

import java.util.List;
import java.util.Objects;

import kotlin.collections.CollectionsKt;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.common.maps.model.MapContent;
import trucker.feature.traffic.info.domain.TrafficInfoRepository;

public final class TrafficInfoRepositoryImpl implements TrafficInfoRepository {

    public final TrafficInfoConverter converter;
    public final MutableStateFlow<List<MapContent.TrafficInfoModel>> values;

    public TrafficInfoRepositoryImpl(TrafficInfoConverter converter) {
        this.converter = Objects.requireNonNull(converter);
        // The observe use case reaches this field by casting its repository to this class.
        this.values = StateFlowKt.MutableStateFlow(CollectionsKt.emptyList());
    }
}
