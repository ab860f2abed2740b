/*
 * Holds the leg itinerary as a list of waypoints plus the current traversal position, each in its
 * own MutableStateFlow so the two can be observed separately.
 */
package trucker.common.itinerary.data;

import java.util.List;

import kotlin.collections.CollectionsKt;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.common.itinerary.domain.ItineraryPointRepository;
import trucker.common.waypoint.model.Waypoint;

/**
 * [ItineraryPointRepository] 구현체
 */
public final class ItineraryPointRepositoryImpl implements ItineraryPointRepository {

	/**
	 * 구간 경로 항목 순회 위치
	 */
	public final MutableStateFlow<Integer> traverse;
	/**
	 * 구간 경로 항목
	 */
	public final MutableStateFlow<List<Waypoint>> itinerary;

	public ItineraryPointRepositoryImpl() {
		itinerary = StateFlowKt.MutableStateFlow(CollectionsKt.emptyList());
		// The position starts at 0, the first waypoint, and StoreItinerary sets it back to 0
		// whenever a new list is stored.
		traverse = StateFlowKt.MutableStateFlow(0);
	}
}
