package trucker.common.itinerary.data;

import kotlin.collections.EmptyList;

import kotlinx.coroutines.flow.StateFlowImpl;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.common.itinerary.domain.ItineraryHistoryRepository;

/**
 * [ItineraryHistoryRepository] 구현체
 */
public final class ItineraryHistoryRepositoryImpl implements ItineraryHistoryRepository {

	/**
	 * 경로예정 항목 히스토리
	 */
	public final StateFlowImpl values;

	public ItineraryHistoryRepositoryImpl() {
		// Starts as an empty list, not null, so Load and Update can read and append without a null
		// check.
		values = StateFlowKt.MutableStateFlow(EmptyList.INSTANCE);
	}
}
