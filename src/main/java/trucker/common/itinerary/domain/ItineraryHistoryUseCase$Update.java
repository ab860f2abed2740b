/*
 * Appends items to the itinerary history, but only those present in the current route's itinerary.
 * It reads the route repository directly and writes a new list into the history state flow rather
 * than changing the old list in place.
 */
package trucker.common.itinerary.domain;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.flow.StateFlowImpl;

import trucker.common.itinerary.data.ItineraryHistoryRepositoryImpl;
import trucker.common.itinerary.data.ItineraryRouteRepositoryImpl;
import trucker.common.route.model.ItineraryItem;
import trucker.common.route.model.Route;
import trucker.library.architecture.domain.UseCase;

/**
 * 경로예정 항목 이력 갱신
 */
public final class ItineraryHistoryUseCase$Update implements UseCase {
	public final ItineraryHistoryRepository historyRepository;
	public final ItineraryRouteRepository itineraryRepository;

	public ItineraryHistoryUseCase$Update(ItineraryHistoryRepository historyRepository, ItineraryRouteRepository itineraryRepository) {
		Intrinsics.checkNotNullParameter(historyRepository, "historyRepository");
		Intrinsics.checkNotNullParameter(itineraryRepository, "itineraryRepository");
		this.historyRepository = historyRepository;
		this.itineraryRepository = itineraryRepository;
	}

	/**
	 * Example: with route [W1, M1, M2], history [W0] and input [X, W1, M1], X is dropped and
	 * history becomes [W0, W1, M1]. Items already in history are not checked, so the same item
	 * passed twice is recorded twice.
	 */
	public final void invoke(List input) {
		Intrinsics.checkNotNullParameter(input, "input");
		Route route = (Route)((ItineraryRouteRepositoryImpl)itineraryRepository).values.getValue();
		List remain;
		// Without a route nothing can match, so every input is ignored.
		if (route != null)
			remain = route.itinerary;
		else
			remain = EmptyList.INSTANCE;

		// 현재 경로에 포함된 항목만 이력에 추가
		Iterable<ItineraryItem> iter = input;
		ArrayList<ItineraryItem> mark = new ArrayList<ItineraryItem>();
		Iterator<ItineraryItem> iterator = iter.iterator();
		while (iterator.hasNext()) {
			Object value = iterator.next();
			// contains compares with equals, so an item is kept only if an equal item is in the
			// route.
			if (remain.contains((ItineraryItem)value)) {
				mark.add((ItineraryItem)value);
			}
		}

		// When nothing matches the state is not written at all, so collectors see no new value.
		if (!mark.isEmpty()) {
			ItineraryHistoryRepositoryImpl repository = (ItineraryHistoryRepositoryImpl)historyRepository;
			StateFlowImpl state = repository.values;
			// plus builds a new list of the old history followed by the matched items in input
			// order.
			List<ItineraryItem> value = (List<ItineraryItem>)CollectionsKt.plus((Collection)state.getValue(), (Collection)mark);
			repository.values.updateState(null, value);
		}
	}

	@Override
	public final Object invoke(Object input) {
		invoke((List)input);
		return Unit.INSTANCE;
	}
}
