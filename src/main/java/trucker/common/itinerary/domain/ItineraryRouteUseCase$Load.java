package trucker.common.itinerary.domain;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import trucker.common.itinerary.data.ItineraryRouteRepositoryImpl;
import trucker.common.route.model.Route;
import trucker.library.architecture.domain.UseCase;

/**
 * 경로예정 경로정보 조회
 */
public final class ItineraryRouteUseCase$Load implements UseCase {
	public final ItineraryRouteRepository repository;

	public ItineraryRouteUseCase$Load(ItineraryRouteRepository repository) {
		Intrinsics.checkNotNullParameter(repository, "repository");
		this.repository = repository;
	}

	/**
	 * Returns the stored route, or null when none has been stored or after Reset, so callers must
	 * handle null.
	 */
	@Override
	public final Object invoke(Unit input) {
		Intrinsics.checkNotNullParameter(input, "input");
		return (Route)((ItineraryRouteRepositoryImpl)repository).values.getValue();
	}
}
