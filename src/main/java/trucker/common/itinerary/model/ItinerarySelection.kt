/*
 * Carries the map coordinate of a selected itinerary item.
 */
package trucker.common.itinerary.model

import trucker.common.maps.model.Coordinate

data class ItinerarySelection(val coordinate: Coordinate)
