package trucker.feature.favorite.definition.model

import trucker.common.analytic.model.AnalyticEvent
import trucker.common.maps.model.Coordinate
import trucker.common.place.model.Address
import trucker.common.place.model.Poi

/** A map point to save as a favourite; [confirm] makes the confirm action go back one more screen. */
data class CoordinateInput(val coordinate: Coordinate, val confirm: Boolean)

/** The place about to be saved as a favourite, with its address when one is known. */
data class FavoriteCandidate(val poi: Poi.Header, val address: Address?)

/** Logged once a favourite is saved. */
data class FavoriteEvent(
    val id: String,
    val name: String,
    val category: String,
    val brand: String?,
    val coordinate: String,
    val favoriteName: String,
) : AnalyticEvent
