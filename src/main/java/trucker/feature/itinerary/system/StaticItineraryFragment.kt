/*
 * Itinerary list whose adapter is created with non-selectable rows.
 */
package trucker.feature.itinerary.system

class StaticItineraryFragment : ItineraryFragment() {

    override val selectable: Boolean
        get() = false
}
