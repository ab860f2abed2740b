/*
 * Exposes the current itinerary route as a read-only StateFlow for observers of route changes.
 */
package trucker.common.itinerary.domain;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.flow.StateFlowKt;

import trucker.common.itinerary.data.ItineraryRouteRepositoryImpl;
import trucker.library.architecture.domain.UseCase;

/**
 * 경로예정 경로정보 변경 감지
 */
public final class ItineraryRouteUseCase$Observe implements UseCase {
	public final ItineraryRouteRepository repository;

	public ItineraryRouteUseCase$Observe(ItineraryRouteRepository repository) {
		Intrinsics.checkNotNullParameter(repository, "repository");
		this.repository = repository;
	}

	@Override
	public final Object invoke(Unit input) {
		Intrinsics.checkNotNullParameter(input, "input");
		// The value is null until a route is stored, so collectors must handle null before using
		// the route.
		return StateFlowKt.asStateFlow(((ItineraryRouteRepositoryImpl)repository).values);
	}
}
