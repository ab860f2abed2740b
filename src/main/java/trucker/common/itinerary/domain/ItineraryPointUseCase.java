/*
 * Tracks progress through a list of waypoints held in the point repository as two values: the
 * itinerary list and a traversed count. StoreItinerary sets the list and resets the count to 0.
 * Track passes a caller-supplied coroutine scope and the point repository to the stopover
 * repository's trackTraverse. RemainItinerary slices the list from the count onward, and
 * ObserveFinished exposes the stopover repository's finished flag. Because the count is an index
 * into the stored list, the list should be stored before tracking starts and before the remainder
 * is read.
 */
package trucker.common.itinerary.domain;

import kotlinx.coroutines.CoroutineScope;
import java.util.List;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.StateFlowKt;
import trucker.common.itinerary.data.ItineraryPointRepositoryImpl;
import trucker.common.itinerary.data.StopoverRepositoryImpl;
import trucker.library.architecture.domain.UseCase;
import trucker.library.coroutines.domain.CoroutineScopeUseCase;

public final class ItineraryPointUseCase {

    /**
     * 구간 경유지 도착 감지
     */
    public static final class ObserveFinished implements UseCase {
    	public final StopoverRepository repository;

    	public ObserveFinished(StopoverRepository repository) {
    		Intrinsics.checkNotNullParameter(repository, "repository");
    		this.repository = repository;
    	}

    	@Override
    	@org.jetbrains.annotations.NotNull
    	public final kotlinx.coroutines.flow.StateFlow<Boolean> invoke(Unit input) {
    		Intrinsics.checkNotNullParameter(input, "input");
    		// Read-only view of the finished flag kept by the stopover repository.
    		return FlowKt.asStateFlow(((StopoverRepositoryImpl)repository).getFinished());
    	}
    }

    /**
     * 구간 경로 항목 조회
     */
    public static final class RemainItinerary implements UseCase {
    	public final ItineraryPointRepository itineraryPointRepository;

    	public RemainItinerary(ItineraryPointRepository itineraryPointRepository) {
    		Intrinsics.checkNotNullParameter(itineraryPointRepository, "itineraryPointRepository");
    		this.itineraryPointRepository = itineraryPointRepository;
    	}

    	@Override
    	@org.jetbrains.annotations.NotNull
    	public final java.util.List<trucker.common.waypoint.model.Waypoint> invoke(Unit input) {
    		Intrinsics.checkNotNullParameter(input, "input");
    		ItineraryPointRepositoryImpl repository = (ItineraryPointRepositoryImpl)itineraryPointRepository;
    		List itinerary = (List)repository.itinerary.getValue();
    		// This early return is needed: for an empty list, size - 1 would be -1, and subList
    		// would then get a negative start index.
    		if (itinerary.isEmpty()) {
    			return CollectionsKt.emptyList();
    		}
    		List itineraries = (List)repository.itinerary.getValue();
    		int size = itineraries.size() - 1;
    		int traversed = ((Number)repository.traverse.getValue()).intValue();
    		// Caps the count at the last index, so at least the last waypoint always remains.
    		// Example: with 5 waypoints and a count of 2, the result is indices 2 to 4. With a
    		// count of 7, min(7, 4) = 4 and only the last waypoint is returned.
    		Integer min = Integer.valueOf(Math.min(traversed, size));
    		// subList returns a view backed by the stored list, not a copy.
    		return itineraries.subList(min.intValue(), itineraries.size());
    	}
    }

    /**
     * 구간 경로 항목 저장
     */
    public static final class StoreItinerary implements UseCase {
    	public final ItineraryPointRepository itineraryPointRepository;

    	public StoreItinerary(ItineraryPointRepository itineraryPointRepository) {
    		Intrinsics.checkNotNullParameter(itineraryPointRepository, "itineraryPointRepository");
    		this.itineraryPointRepository = itineraryPointRepository;
    	}

    	public final void invoke(List input) {
    		Intrinsics.checkNotNullParameter(input, "input");
    		ItineraryPointRepositoryImpl repository = (ItineraryPointRepositoryImpl)itineraryPointRepository;
    		// Has no effect except throwing if repository is null.
    		repository.getClass();
    		repository.itinerary.setValue(input);
    		// Resetting the count makes RemainItinerary return the whole new list until tracking
    		// moves the count forward again.
    		repository.traverse.setValue(0);
    	}

    	@Override
    	public final Object invoke(Object input) {
    		invoke((List)input);
    		return Unit.INSTANCE;
    	}
    }

    /**
     * 구간 경로 항목 추적 감지
     */
    public static final class Track implements CoroutineScopeUseCase<Unit> {
    	public final StopoverRepository stopoverRepository;
    	public final ItineraryPointRepository itineraryPointRepository;

    	public Track(StopoverRepository stopoverRepository, ItineraryPointRepository itineraryPointRepository) {
    		Intrinsics.checkNotNullParameter(stopoverRepository, "stopoverRepository");
    		Intrinsics.checkNotNullParameter(itineraryPointRepository, "itineraryPointRepository");
    		this.stopoverRepository = stopoverRepository;
    		this.itineraryPointRepository = itineraryPointRepository;
    	}

    	@Override
    	public final Unit invoke(CoroutineScope scope, Unit param) {
    		// Only param is checked; the scope is passed to trackTraverse as it is, and this call
    		// returns when trackTraverse returns.
    		Intrinsics.checkNotNullParameter(param, "param");
    		StopoverRepositoryImpl repository = (StopoverRepositoryImpl)stopoverRepository;
    		repository.trackTraverse(scope, (ItineraryPointRepositoryImpl) itineraryPointRepository);
    		return Unit.INSTANCE;
    	}
    }
}
