package trucker.feature.place.refinement.data;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.common.maps.model.Coordinate;
import trucker.feature.place.refinement.domain.StreetViewCoordinateRepository;

/**
 * The coordinate street view shows; the use cases reach it through this class.
 */
public final class StreetViewCoordinateRepositoryImpl implements StreetViewCoordinateRepository {

    /**
     * Holds null until some value is set, so collectors always see null first.
     */
    public final MutableStateFlow<Coordinate> values = StateFlowKt.MutableStateFlow(null);
}
