package trucker.common.discover.filter.model

import trucker.common.maps.model.BoundingBox
import trucker.common.maps.model.Coordinate
import trucker.common.place.model.Poi

sealed interface FilteringRequest {

    data object Empty : FilteringRequest

    /**
     * Shared fields that each subclass fills from its own constructor values.
     */
    sealed interface NonEmpty : FilteringRequest {
        val center: Coordinate
        val boundingBox: BoundingBox
    }

    /**
     * Always requests weigh stations and truck stops with no brands or exclusions.
     */
    data class Default(
        override val center: Coordinate,
        override val boundingBox: BoundingBox
    ) : NonEmpty

    /**
     * POIs of any of the categories and any of the brands, none of which is of the amenities'
     * kinds (the kinds an "other" item leaves out).
     */
    data class Custom(
        override val center: Coordinate,
        override val boundingBox: BoundingBox,
        val categories: List<Poi.Kind>,
        val brands: List<Poi.Kind>,
        val amenities: List<Poi.Kind>
    ) : NonEmpty
}
