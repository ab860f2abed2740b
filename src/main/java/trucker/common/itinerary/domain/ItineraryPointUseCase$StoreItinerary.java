/*
 * Replaces the stored leg itinerary with a new waypoint list and restarts traversal from its
 * beginning.
 */
package trucker.common.itinerary.domain;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import trucker.common.itinerary.data.ItineraryPointRepositoryImpl;
import trucker.library.architecture.domain.UseCase;

/**
 * 구간 경로 항목 저장
 */
public final class ItineraryPointUseCase$StoreItinerary implements UseCase {
	public final ItineraryPointRepository itineraryPointRepository;

	public ItineraryPointUseCase$StoreItinerary(ItineraryPointRepository itineraryPointRepository) {
		Intrinsics.checkNotNullParameter(itineraryPointRepository, "itineraryPointRepository");
		this.itineraryPointRepository = itineraryPointRepository;
	}

	/**
	 * Both states are written on every call, even when the same list is passed again, so the
	 * position always returns to 0.
	 */
	public final void invoke(List input) {
		Intrinsics.checkNotNullParameter(input, "input");
		ItineraryPointRepositoryImpl repository = (ItineraryPointRepositoryImpl)itineraryPointRepository;
		repository.getClass();
		// The list is set before the position, so no moment pairs the old list with the reset
		// position.
		repository.itinerary.updateState(null, input);
		repository.traverse.updateState(null, 0);
	}

	@Override
	public final Object invoke(Object input) {
		invoke((List)input);
		return Unit.INSTANCE;
	}
}
