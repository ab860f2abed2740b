package trucker.common.poi.data

import kotlin.collections.lastOrNull
import trucker.common.itinerary.domain.ItineraryUseCase
import trucker.common.place.model.Poi
import trucker.common.route.model.ItineraryItem
import trucker.feature.job.list.presentation.JobListViewModel

internal object PoiObserveCombiners {
    fun combineDefault(
        _headers: List<Poi.Header>,
        item3: List<Any?>,
    ) = _headers + item3

    fun combineAll(
        list: List<Any>,
        _headers: List<Poi.Header>,
    ) = list + _headers

    fun toState(
        list: List<Any>,
        list2: List<Any>,
    ) = JobListViewModel.State(list + list2)

    // Returns the part of the list that follows the last itinerary item.
    fun tailAfter(
        itineraryItems: List<Any?>,
        poi: List<Any?>,
    ): List<Any?> {
        // The cast throws if the last element is not null and not an ItineraryItem.
        val tailLast = itineraryItems.lastOrNull() as ItineraryItem?
        val from = if (tailLast != null) {
            val index = with(ItineraryUseCase) {
                poi.indexOf(tailLast)
            }

            // If the item is absent, or there are no itinerary items, the whole list is returned.
            if (index != -1)
                if (index == (poi.size - 1)) // last index
                    // A match at index 1 of five items gives subList(3, 5). A match on the last
                    // item gives an empty list.
                    poi.size
                else index + 1 + 1
            else 0
        } else 0


        // The result is a view backed by poi, not a copy.
        return poi.subList(from, poi.size)
    }

    fun pairOf(
        list1: List<Any>,
        list2: List<Any>,
    ) = list1 to list2
}
