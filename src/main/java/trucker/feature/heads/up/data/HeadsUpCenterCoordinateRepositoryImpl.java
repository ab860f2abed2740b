/*
 * Keeps the center coordinate in a mutable state flow that starts at null, so readers must handle
 * the empty value until a coordinate is stored.
 */
package trucker.feature.heads.up.data;

import kotlinx.coroutines.flow.MutableStateFlow;
import trucker.common.maps.model.Coordinate;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.feature.heads.up.domain.HeadsUpCenterCoordinateRepository;

public final class HeadsUpCenterCoordinateRepositoryImpl implements HeadsUpCenterCoordinateRepository {

    public final MutableStateFlow<Coordinate> values = StateFlowKt.MutableStateFlow(null);
}
