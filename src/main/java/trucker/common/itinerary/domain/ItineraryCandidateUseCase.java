/*
 * Tracks which maneuver of the guided itinerary is the current candidate and moves the items left
 * behind into the itinerary history. Store loads the route through loadItineraryRoute, hands the
 * items now behind to updateItineraryHistory and then keeps the new maneuver in
 * ItineraryCandidateRepositoryImpl.value. Clear sets that value back to null, so the next Store is
 * handled as the first one again.
 */
package trucker.common.itinerary.domain;

import java.util.List;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import trucker.common.itinerary.data.ItineraryCandidateRepositoryImpl;
import trucker.common.route.model.ItineraryItem;
import trucker.common.route.model.Route;
import trucker.library.architecture.domain.UseCase;
import trucker.library.mvvm.system.UseCases;

public final class ItineraryCandidateUseCase {

    /**
     * 경로예정 후보 항목 삭제
     */
    public static final class Clear implements UseCase {
    	public final ItineraryCandidateRepository repository;

    	public Clear(ItineraryCandidateRepository repository) {
    		Intrinsics.checkNotNullParameter(repository, "repository");
    		this.repository = repository;
    	}

    	@Override
    	public final Object invoke(Unit input) {
    		Intrinsics.checkNotNullParameter(input, "input");
    		((ItineraryCandidateRepositoryImpl)repository).value = null;
    		return Unit.INSTANCE;
    	}
    }

    /**
     * 경로예정 후보 항목 저장
     */
    public static final class Store implements UseCase {
    	public final ItineraryCandidateRepository repository;
    	public final ItineraryHistoryUseCase.Update updateItineraryHistory;
    	public final ItineraryRouteUseCase.Load loadItineraryRoute;

    	public Store(ItineraryCandidateRepository repository, ItineraryRouteUseCase.Load loadItineraryRoute, ItineraryHistoryUseCase.Update updateItineraryHistory) {
    		Intrinsics.checkNotNullParameter(repository, "repository");
    		Intrinsics.checkNotNullParameter(loadItineraryRoute, "loadItineraryRoute");
    		Intrinsics.checkNotNullParameter(updateItineraryHistory, "updateItineraryHistory");
    		this.repository = repository;
    		this.loadItineraryRoute = loadItineraryRoute;
    		this.updateItineraryHistory = updateItineraryHistory;
    	}

    	public final void invoke(ItineraryItem.ManeuverItem input) {
    		Intrinsics.checkNotNullParameter(input, "input");
    		ItineraryCandidateRepositoryImpl repository = (ItineraryCandidateRepositoryImpl)this.repository;
    		ItineraryItem.ManeuverItem candidate = repository.value;
    		if (candidate != null) {
    			// 이전 후보 항목과 바로 앞의 경유지를 이력에 추가
    			Route route = (Route)UseCases.invoke(loadItineraryRoute);
    			ItineraryItem.WaypointItem waypoint = null;
    			if (route != null) {
    				List<ItineraryItem> itinerary = route.getItinerary();
    				// indexOf compares by equals, so the previous candidate must still be in the
    				// loaded route; -1 (absent) and 0 (first item, nothing before it) both leave
    				// no waypoint.
    				Integer index = (Integer)itinerary.indexOf(candidate);
    				if (index.intValue() <= 0)
    					index = null;

    				if (index != null) {
    					ItineraryItem item = itinerary.get(index.intValue() - 1);
    					// Only a WaypointItem right before the candidate joins the history; an
    					// item of another kind is left out.
    					if (item instanceof ItineraryItem.WaypointItem)
    						waypoint = (ItineraryItem.WaypointItem)item;
    				}
    			}

    			// filterNotNull drops a missing waypoint, so the history gets [waypoint,
    			// candidate] or just [candidate]; the new maneuver itself is not added here.
    			List<ItineraryItem> history = ArraysKt.filterNotNull(new ItineraryItem[] {
    				waypoint,
    				candidate
    			});
    			updateItineraryHistory.invoke(history);
    		} else {
    			// The first candidate: the item just before it is passed (the origin at the departure),
    			// so what remains starts after the candidate.
    			Route route = (Route)UseCases.invoke(loadItineraryRoute);
    			int index = route == null ? -1 : route.getItinerary().indexOf(input);
    			// Example: a new maneuver at index 3 sends the item at index 2 to the history,
    			// whatever its kind; at index 0, absent, or with no route, nothing is added.
    			if (index > 0) updateItineraryHistory.invoke(CollectionsKt.listOf(route.getItinerary().get(index - 1)));
    		}

    		repository.getClass();
    		// Set after the history update, so the next Store reads this maneuver as the previous
    		// candidate.
    		repository.value = input;
    	}

    	@Override
    	public final Object invoke(Object input) {
    		// Entry point of the untyped UseCase; an input that is not a ManeuverItem throws
    		// ClassCastException.
    		invoke((ItineraryItem.ManeuverItem)input);
    		return Unit.INSTANCE;
    	}
    }
}
