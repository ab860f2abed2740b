/*
 * Exposes the stopover repository's finished state as a read-only StateFlow, so callers can watch
 * for arrival at the leg's stopover without being able to change it.
 */
package trucker.common.itinerary.domain;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.flow.StateFlowKt;

import trucker.common.itinerary.data.StopoverRepositoryImpl;
import trucker.library.architecture.domain.UseCase;

/**
 * 구간 경유지 도착 감지
 */
public final class ItineraryPointUseCase$ObserveFinished implements UseCase {
	public final StopoverRepository repository;

	public ItineraryPointUseCase$ObserveFinished(StopoverRepository repository) {
		Intrinsics.checkNotNullParameter(repository, "repository");
		this.repository = repository;
	}

	@Override
	public final Object invoke(Unit input) {
		Intrinsics.checkNotNullParameter(input, "input");
		// The cast needs the data implementation of the repository.
		return StateFlowKt.asStateFlow(((StopoverRepositoryImpl)repository).finished);
	}
}
