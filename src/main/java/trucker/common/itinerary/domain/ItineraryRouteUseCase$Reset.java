package trucker.common.itinerary.domain;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import trucker.common.itinerary.data.ItineraryRouteRepositoryImpl;
import trucker.library.architecture.domain.UseCase;

/**
 * 경로예정 경로정보 초기화
 */
public final class ItineraryRouteUseCase$Reset implements UseCase {
	public final ItineraryRouteRepository repository;

	public ItineraryRouteUseCase$Reset(ItineraryRouteRepository repository) {
		Intrinsics.checkNotNullParameter(repository, "repository");
		this.repository = repository;
	}

	/**
	 * Clears the route. Until a new route is stored, history updates append nothing, because no
	 * item can match.
	 */
	@Override
	public final Object invoke(Unit input) {
		Intrinsics.checkNotNullParameter(input, "input");
		((ItineraryRouteRepositoryImpl)repository).values.setValue(null);
		return Unit.INSTANCE;
	}
}
