/*
 * Holds a Poi.Id in a MutableStateFlow that starts as null, so collectors see null until an id is
 * set.
 */
package trucker.feature.weigh.stations.data;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.common.place.model.Poi;
import trucker.feature.weigh.stations.domain.PoiRepository;

public final class PoiRepositoryImpl implements PoiRepository {
    public final MutableStateFlow<Poi.Id> values = StateFlowKt.MutableStateFlow(null);
}
