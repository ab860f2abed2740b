package trucker.common.itinerary.data;

import trucker.common.itinerary.domain.ItineraryCandidateRepository;
import trucker.common.route.model.ItineraryItem;

/**
 * [ItineraryCandidateRepository] 구현체
 */
public final class ItineraryCandidateRepositoryImpl implements ItineraryCandidateRepository {

	/**
	 * 경로예정 후보 항목
	 */
	public ItineraryItem.ManeuverItem value;
}
