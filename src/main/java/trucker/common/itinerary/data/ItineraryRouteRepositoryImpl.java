/*
 * Holds the current itinerary route in a MutableStateFlow that the route and history use cases
 * read.
 */
package trucker.common.itinerary.data;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.common.itinerary.domain.ItineraryRouteRepository;
import trucker.common.route.model.Route;

/**
 * [ItineraryRouteRepository] 구현체
 */
public final class ItineraryRouteRepositoryImpl implements ItineraryRouteRepository {

	/**
	 * 경로예정 경로정보
	 */
	public final MutableStateFlow<Route> values;

	public ItineraryRouteRepositoryImpl() {
		// Starts as null until a route is set; the history update treats null as a route with no
		// items.
		values = StateFlowKt.MutableStateFlow(null);
	}
}
