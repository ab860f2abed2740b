/*
 * Clears the itinerary history by replacing the stored list with an empty list.
 */
package trucker.common.itinerary.domain;

import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

import trucker.common.itinerary.data.ItineraryHistoryRepositoryImpl;
import trucker.library.architecture.domain.UseCase;

/**
 * 경로예정 항목 이력 초기화
 */
public final class ItineraryHistoryUseCase$Reset implements UseCase {
	public final ItineraryHistoryRepository repository;

	public ItineraryHistoryUseCase$Reset(ItineraryHistoryRepository repository) {
		Intrinsics.checkNotNullParameter(repository, "repository");
		this.repository = repository;
	}

	@Override
	public final Object invoke(Unit input) {
		// The write always happens, but if the history is already empty StateFlow observers see no
		// new value, since an equal value is not re-emitted.
		Intrinsics.checkNotNullParameter(input, "input");
		((ItineraryHistoryRepositoryImpl)repository).values.setValue(EmptyList.INSTANCE);
		return Unit.INSTANCE;
	}
}
