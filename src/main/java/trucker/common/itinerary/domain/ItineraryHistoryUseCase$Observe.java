/*
 * Returns the itinerary history as a read-only StateFlow, so observers get the current list at
 * once and each later replacement made by the update or reset use cases.
 */
package trucker.common.itinerary.domain;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.flow.StateFlowKt;

import trucker.common.itinerary.data.ItineraryHistoryRepositoryImpl;
import trucker.library.architecture.domain.UseCase;

/**
 * 경로예정 항목 이력 변경 감지
 */
public final class ItineraryHistoryUseCase$Observe implements UseCase {
	public final ItineraryHistoryRepository repository;

	public ItineraryHistoryUseCase$Observe(ItineraryHistoryRepository repository) {
		Intrinsics.checkNotNullParameter(repository, "repository");
		this.repository = repository;
	}

	@Override
	public final Object invoke(Unit input) {
		Intrinsics.checkNotNullParameter(input, "input");
		// The repository must be the data implementation for this cast to succeed.
		return StateFlowKt.asStateFlow(((ItineraryHistoryRepositoryImpl)repository).values);
	}
}
