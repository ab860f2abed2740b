package trucker.common.itinerary.data;

import kotlin.collections.EmptyList;

import kotlinx.coroutines.flow.StateFlowImpl;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.common.itinerary.domain.ItineraryPointRepository;

/**
 * [ItineraryPointRepository] 구현체
 */
public final class ItineraryPointRepositoryImpl implements ItineraryPointRepository {

	/**
	 * 구간 경로 항목 순회 위치
	 */
	public final StateFlowImpl traverse;
	/**
	 * 구간 경로 항목
	 */
	public final StateFlowImpl itinerary;

	public ItineraryPointRepositoryImpl() {
		// Starts with no items and index 0, so RemainItinerary returns an empty list until items
		// are stored.
		itinerary = StateFlowKt.MutableStateFlow(EmptyList.INSTANCE);
		traverse = StateFlowKt.MutableStateFlow(0);
	}
}
