package trucker.common.discover.filter.model

import trucker.common.maps.model.BoundingBox
import trucker.common.maps.model.Coordinate
import trucker.common.place.model.Poi

sealed interface FilteringRequest {

    data object Empty : FilteringRequest

    /**
     * Shared fields that each subclass fills from its own constructor values.
     */
    sealed class NonEmpty(
        open val boundingBox: BoundingBox,
        open val categories: List<Poi.Kind.Category>,
        open val subCategories: List<FilterItem>,
        open val excludedCategories: List<Poi.Kind.Category>
    ) : FilteringRequest

    /**
     * Always requests weigh stations and truck stops with no sub categories or exclusions; centerD
     * is not passed to NonEmpty.
     */
    data class Default(
        val centerD: Coordinate,
        val boundingBoxD: BoundingBox
    ) : NonEmpty(
        boundingBoxD,
        listOf(Poi.Kind.Category.WEIGH_STATION, Poi.Kind.Category.TRUCK_STOP),
        listOf(),
        listOf()
    )

    data class Custom(
        val centerC: Coordinate,
        val boundingBoxC: BoundingBox,
        val categoriesC: List<Poi.Kind.Category>,
        val subCategoriesC: List<FilterItem>,
        val excludedCategoriesC: List<Poi.Kind.Category>
    ) : NonEmpty(boundingBoxC, categoriesC, subCategoriesC, excludedCategoriesC)
}
