/*
 * Holds the guidance map center as a state flow of Coordinate.
 */
package trucker.feature.guidance.data;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.feature.guidance.domain.GuidanceCenterCoordinateRepository;

public final class GuidanceCenterCoordinateRepositoryImpl implements GuidanceCenterCoordinateRepository {
    /**
     * Starts as null, so collectors get null until a coordinate is stored.
     */
    public final MutableStateFlow<trucker.common.maps.model.Coordinate> values = StateFlowKt.MutableStateFlow(null);
}
