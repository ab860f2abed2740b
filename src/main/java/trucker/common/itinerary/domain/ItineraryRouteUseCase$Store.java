package trucker.common.itinerary.domain;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import trucker.common.itinerary.data.ItineraryRouteRepositoryImpl;
import trucker.common.route.model.Route;
import trucker.library.architecture.domain.UseCase;

/**
 * 경로예정 경로정보 저장
 */
public final class ItineraryRouteUseCase$Store implements UseCase {
	public final ItineraryRouteRepository repository;

	public ItineraryRouteUseCase$Store(ItineraryRouteRepository repository) {
		Intrinsics.checkNotNullParameter(repository, "repository");
		this.repository = repository;
	}

	/**
	 * Replaces the stored route. History is left as it is, so items no longer in the new route
	 * stay there, while later updates match only the new route.
	 */
	public final void invoke(Route input) {
		Intrinsics.checkNotNullParameter(input, "input");
		ItineraryRouteRepositoryImpl repository = (ItineraryRouteRepositoryImpl)this.repository;
		repository.getClass();
		repository.values.updateState(null, input);
	}

	@Override
	public final Object invoke(Unit input) {
		invoke((Route)(Object)input);
		return Unit.INSTANCE;
	}
}
