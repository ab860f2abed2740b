/*
 * Holds the itinerary history as a MutableStateFlow of items that the history use cases read,
 * append to and clear. It starts as an empty list, so observers first see no history.
 */
package trucker.common.itinerary.data;

import java.util.List;

import kotlin.collections.CollectionsKt;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.common.itinerary.domain.ItineraryHistoryRepository;
import trucker.common.route.model.ItineraryItem;

/**
 * [ItineraryHistoryRepository] 구현체
 */
public final class ItineraryHistoryRepositoryImpl implements ItineraryHistoryRepository {

	/**
	 * 경로예정 항목 히스토리
	 */
	public final MutableStateFlow<List<ItineraryItem>> values;

	public ItineraryHistoryRepositoryImpl() {
		values = StateFlowKt.MutableStateFlow(CollectionsKt.emptyList());
	}
}
