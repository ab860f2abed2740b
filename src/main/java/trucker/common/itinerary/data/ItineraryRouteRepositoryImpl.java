package trucker.common.itinerary.data;

import kotlinx.coroutines.flow.StateFlowImpl;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.common.itinerary.domain.ItineraryRouteRepository;

/**
 * [ItineraryRouteRepository] 구현체
 */
public final class ItineraryRouteRepositoryImpl implements ItineraryRouteRepository {

	/**
	 * 경로예정 경로정보
	 */
	public final StateFlowImpl values;

	public ItineraryRouteRepositoryImpl() {
		// Null means no route is stored; Load then returns null and Update appends nothing.
		values = StateFlowKt.MutableStateFlow(null);
	}
}
