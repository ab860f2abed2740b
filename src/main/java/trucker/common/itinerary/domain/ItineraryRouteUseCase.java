/*
 * Holds a single route in the route repository's state flow, where null means no route. Store sets
 * it, Reset clears it to null, Load reads it, and Observe exposes a read-only view.
 * ItineraryHistoryUseCase.Update reads this same flow and filters by the route's itinerary, so
 * after a reset it adds nothing to the history.
 */
package trucker.common.itinerary.domain;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.StateFlowKt;
import trucker.common.itinerary.data.ItineraryRouteRepositoryImpl;
import trucker.common.route.model.Route;
import trucker.library.architecture.domain.UseCase;

public final class ItineraryRouteUseCase {

    /**
     * 경로예정 경로정보 조회
     */
    public static final class Load implements UseCase {
    	public final ItineraryRouteRepository repository;

    	public Load(ItineraryRouteRepository repository) {
    		Intrinsics.checkNotNullParameter(repository, "repository");
    		this.repository = repository;
    	}

    	@Override
    	public final trucker.common.route.model.Route invoke(Unit input) {
    		Intrinsics.checkNotNullParameter(input, "input");
    		// Returns null before any Store call and after Reset.
    		return ((ItineraryRouteRepositoryImpl)repository).values.getValue();
    	}
    }

    /**
     * 경로예정 경로정보 변경 감지
     */
    public static final class Observe implements UseCase {
    	public final ItineraryRouteRepository repository;

    	public Observe(ItineraryRouteRepository repository) {
    		Intrinsics.checkNotNullParameter(repository, "repository");
    		this.repository = repository;
    	}

    	@Override
    	@org.jetbrains.annotations.NotNull
    	public final kotlinx.coroutines.flow.StateFlow<trucker.common.route.model.Route> invoke(Unit input) {
    		Intrinsics.checkNotNullParameter(input, "input");
    		// Observers receive null when the route is reset, so they must handle a missing route.
    		return FlowKt.asStateFlow(((ItineraryRouteRepositoryImpl)repository).values);
    	}
    }

    /**
     * 경로예정 경로정보 초기화
     */
    public static final class Reset implements UseCase {
    	public final ItineraryRouteRepository repository;

    	public Reset(ItineraryRouteRepository repository) {
    		Intrinsics.checkNotNullParameter(repository, "repository");
    		this.repository = repository;
    	}

    	@Override
    	public final Object invoke(Unit input) {
    		// Stores null rather than an empty route; every reader of the flow sees the absent
    		// state.
    		Intrinsics.checkNotNullParameter(input, "input");
    		((ItineraryRouteRepositoryImpl)repository).values.setValue(null);
    		return Unit.INSTANCE;
    	}
    }

    /**
     * 경로예정 경로정보 저장
     */
    public static final class Store implements UseCase {
    	public final ItineraryRouteRepository repository;

    	public Store(ItineraryRouteRepository repository) {
    		Intrinsics.checkNotNullParameter(repository, "repository");
    		this.repository = repository;
    	}

    	public final void invoke(Route input) {
    		Intrinsics.checkNotNullParameter(input, "input");
    		ItineraryRouteRepositoryImpl repository = (ItineraryRouteRepositoryImpl)this.repository;
    		// Has no effect except throwing if repository is null.
    		repository.getClass();
    		repository.values.setValue(input);
    	}

    	@Override
    	public final Object invoke(Object input) {
    		// Casts the argument to Route, so any other type throws ClassCastException.
    		invoke((Route)input);
    		return Unit.INSTANCE;
    	}
    }
}
