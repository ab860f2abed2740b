/*
 * Keeps a history list of itinerary items in the history repository's state flow and exposes it to
 * readers. Load returns the current list, Observe hands out a read-only view of the same flow,
 * Reset replaces it with an empty list, and Update appends input items that appear in the stored
 * route's itinerary. Every use case casts its repository to the concrete implementation and works
 * on its values flow directly, so a different repository implementation fails with a
 * ClassCastException. Update also reads the route store, so nothing is added until a route has
 * been stored.
 */
package trucker.common.itinerary.domain;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.StateFlowKt;
import trucker.common.itinerary.data.ItineraryHistoryRepositoryImpl;
import trucker.common.itinerary.data.ItineraryRouteRepositoryImpl;
import trucker.common.route.model.ItineraryItem;
import trucker.common.route.model.Route;
import trucker.library.architecture.domain.UseCase;

public final class ItineraryHistoryUseCase {

    /**
     * 경로예정 항목 이력 조회
     */
    public static final class Load implements UseCase {
    	public final ItineraryHistoryRepository repository;

    	public Load(ItineraryHistoryRepository repository) {
    		Intrinsics.checkNotNullParameter(repository, "repository");
    		this.repository = repository;
    	}

    	@Override
    	@org.jetbrains.annotations.NotNull
    	public final java.util.List<trucker.common.route.model.ItineraryItem> invoke(Unit input) {
    		Intrinsics.checkNotNullParameter(input, "input");
    		// Returns the list held at this moment; Update and Reset replace the value with new
    		// lists instead of changing it, so a list already returned keeps its contents.
    		return (List)((ItineraryHistoryRepositoryImpl)repository).values.getValue();
    	}
    }

    /**
     * 경로예정 항목 이력 변경 감지
     */
    public static final class Observe implements UseCase {
    	public final ItineraryHistoryRepository repository;

    	public Observe(ItineraryHistoryRepository repository) {
    		Intrinsics.checkNotNullParameter(repository, "repository");
    		this.repository = repository;
    	}

    	@Override
    	@org.jetbrains.annotations.NotNull
    	public final kotlinx.coroutines.flow.StateFlow<java.util.List<trucker.common.route.model.ItineraryItem>> invoke(Unit input) {
    		Intrinsics.checkNotNullParameter(input, "input");
    		// Collectors get the current list first and then every replacement made by Update or
    		// Reset; the read-only wrapper keeps callers from setting values themselves.
    		return FlowKt.asStateFlow(((ItineraryHistoryRepositoryImpl)repository).values);
    	}
    }

    /**
     * 경로예정 항목 이력 초기화
     */
    public static final class Reset implements UseCase {
    	public final ItineraryHistoryRepository repository;

    	public Reset(ItineraryHistoryRepository repository) {
    		Intrinsics.checkNotNullParameter(repository, "repository");
    		this.repository = repository;
    	}

    	@Override
    	public final Object invoke(Unit input) {
    		// An empty list, not null, is stored, so Load and Observe keep delivering a non-null
    		// list after a reset.
    		Intrinsics.checkNotNullParameter(input, "input");
    		((ItineraryHistoryRepositoryImpl)repository).values.setValue(CollectionsKt.emptyList());
    		return Unit.INSTANCE;
    	}
    }

    /**
     * 경로예정 항목 이력 갱신
     */
    public static final class Update implements UseCase {
    	public final ItineraryHistoryRepository historyRepository;
    	public final ItineraryRouteRepository itineraryRepository;

    	public Update(ItineraryHistoryRepository historyRepository, ItineraryRouteRepository itineraryRepository) {
    		Intrinsics.checkNotNullParameter(historyRepository, "historyRepository");
    		Intrinsics.checkNotNullParameter(itineraryRepository, "itineraryRepository");
    		this.historyRepository = historyRepository;
    		this.itineraryRepository = itineraryRepository;
    	}

    	public final void invoke(List input) {
    		Intrinsics.checkNotNullParameter(input, "input");
    		// The route is null when none was stored or after ItineraryRouteUseCase.Reset; an
    		// empty itinerary is used then, so no input item matches and the history stays
    		// unchanged.
    		Route route = ((ItineraryRouteRepositoryImpl)itineraryRepository).values.getValue();
    		List remain;
    		if (route != null)
    			remain = route.getItinerary();
    		else
    			remain = CollectionsKt.emptyList();

    		// 현재 경로에 포함된 항목만 이력에 추가
    		Iterable<ItineraryItem> iter = input;
    		// Keeps the input order and uses equals through contains. Items are not checked
    		// against the history, so repeats are appended again. Example: itinerary [A, B, C] and
    		// input [B, D, B] give mark [B, B].
    		ArrayList<ItineraryItem> mark = new ArrayList<ItineraryItem>();
    		Iterator<ItineraryItem> iterator = iter.iterator();
    		while (iterator.hasNext()) {
    			Object value = iterator.next();
    			if (remain.contains((ItineraryItem)value)) {
    				mark.add((ItineraryItem)value);
    			}
    		}

    		// When nothing matched, the history is not written at all.
    		if (!mark.isEmpty()) {
    			ItineraryHistoryRepositoryImpl repository = (ItineraryHistoryRepositoryImpl)historyRepository;
    			MutableStateFlow state = repository.values;
    			// plus builds a new list with the old entries first and the marked items after
    			// them. Example: history [A] and mark [B, B] give [A, B, B].
    			List<ItineraryItem> value = (List<ItineraryItem>)CollectionsKt.plus((Collection)state.getValue(), (Collection)mark);
    			repository.values.setValue(value);
    		}
    	}

    	/**
    	 * The generic entry point casts its argument to List, so any other argument type throws
    	 * ClassCastException.
    	 */
    	@Override
    	public final Object invoke(Object input) {
    		invoke((List)input);
    		return Unit.INSTANCE;
    	}
    }
}
