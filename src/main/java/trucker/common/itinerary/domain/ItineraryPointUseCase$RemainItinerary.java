package trucker.common.itinerary.domain;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

import trucker.common.itinerary.data.ItineraryPointRepositoryImpl;
import trucker.library.architecture.domain.UseCase;

/**
 * 구간 경로 항목 조회
 */
public final class ItineraryPointUseCase$RemainItinerary implements UseCase {
	public final ItineraryPointRepository itineraryPointRepository;

	public ItineraryPointUseCase$RemainItinerary(ItineraryPointRepository itineraryPointRepository) {
		Intrinsics.checkNotNullParameter(itineraryPointRepository, "itineraryPointRepository");
		this.itineraryPointRepository = itineraryPointRepository;
	}

	@Override
	public final Object invoke(Unit input) {
		Intrinsics.checkNotNullParameter(input, "input");
		ItineraryPointRepositoryImpl repository = (ItineraryPointRepositoryImpl)itineraryPointRepository;
		List itinerary = (List)repository.itinerary.getValue();
		// Without this return, size - 1 would be -1 for an empty list, and subList would then
		// throw.
		if (itinerary.isEmpty()) {
			return EmptyList.INSTANCE;
		}
		List itineraries = (List)repository.itinerary.getValue();
		// Start is clamped to the last index, so at least one item is returned. For example, 3
		// items and traverse 5 give just the third item.
		int size = itineraries.size() - 1;
		int traversed = ((Number)repository.traverse.getValue()).intValue();
		Integer min = Integer.valueOf(Math.min(traversed, size));
		// subList is a view backed by the stored list, not a copy.
		return itineraries.subList(min.intValue(), itineraries.size());
	}
}
