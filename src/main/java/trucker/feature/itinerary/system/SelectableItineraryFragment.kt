/*
 * Itinerary list whose adapter is created with selectable rows.
 */
package trucker.feature.itinerary.system

class SelectableItineraryFragment : ItineraryFragment() {

    override val selectable = true
}
