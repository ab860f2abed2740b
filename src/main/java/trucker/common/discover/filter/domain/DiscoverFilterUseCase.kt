/*
 * Turns map position, selected filters, the hide-markers flag, the discover mode and favorites
 * into POI filtering requests, and publishes the results through the repository's shared
 * filteredPois state. RequestPoiUpdates empties that state, then keeps one coroutine that
 * recomputes a FilteringRequest each time any of the five sources emits. An Empty request clears
 * the state directly, and any other request is handed to the repository's filter. Clear writes the
 * same state, and Observe exposes it read-only, so all three classes share one list of POI
 * headers.
 */
package trucker.common.discover.filter.domain

import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import trucker.common.discover.domain.DiscoverMapOutlookRepository
import trucker.common.discover.domain.DiscoverModeUseCase
import trucker.common.discover.filter.model.FilterItem
import trucker.common.discover.filter.model.FilterItemConverter
import trucker.common.discover.filter.model.FilteringRequest
import trucker.common.discover.model.DiscoverMode
import trucker.common.discover.filter.model.SelectedFilters
import trucker.common.favorite.model.Favorite
import trucker.common.maps.model.MapOutlook
import trucker.common.favorite.domain.DiscoverFavoritesUseCase
import trucker.common.place.model.Poi
import trucker.common.unit.domain.MeasureController
import trucker.library.architecture.domain.UseCase
import trucker.library.coroutines.domain.CoroutineScopeUseCase

/**
 * Discover filters use cases.
 */
sealed class DiscoverFilterUseCase {
    /**
     * Starts POI updates based on map changes and filters.
     */
    class RequestPoiUpdates @Inject constructor(
        private val filteredPoiRepository: FilteredPoiRepository,
        private val observeDiscoverMode: DiscoverModeUseCase.Observe,
        private val observeFavorites: DiscoverFavoritesUseCase.ObserveFavorites,
        private val observeSelectedFilter: SelectedFiltersUseCase.Observe,
        private val observeHideDiscoverMarkers: HideDiscoverMarkersUseCase.Observe,
        private val mapOutlookRepository: DiscoverMapOutlookRepository,
        private val measureController: MeasureController,
        private val converter: FilterItemConverter,
        private val clear: Clear,
    ) : CoroutineScopeUseCase<Unit> {

        /**
         * Clearing first means no stale POIs are shown while combine waits for every source to
         * emit at least once, which it needs before producing its first request.
         */
        override fun invoke(scope: CoroutineScope, item: Unit) {
            clear()
            scope.launch {
                // The favorites value is ignored: its only effect is that a favorites change
                // recomputes and reissues the current request.
                combine(
                    mapOutlookRepository.mapOutlook,
                    observeSelectedFilter(Unit),
                    observeHideDiscoverMarkers(Unit),
                    observeDiscoverMode(Unit),
                    observeFavorites(Unit),
                ) { mapOutlook: MapOutlook?, filters: SelectedFilters, hide: Boolean, mode: DiscoverMode, _: List<Favorite> ->
                    val extendedBoundingBox = mapOutlook?.boundingBox

                    // With no map position or no bounding box there is nothing to search, so the
                    // result list is emptied.
                    if (mapOutlook == null || extendedBoundingBox == null) {
                        FilteringRequest.Empty
                    } else if (mode is DiscoverMode.Category) {
                        // Category mode takes priority over the selected filters, the hide flag
                        // and the zoom check, and searches a box enlarged by a factor of 1.2.
                        FilteringRequest.Custom(
                            center = mapOutlook.center,
                            boundingBox = measureController.extendBoundingBox(extendedBoundingBox, 1.2),
                            categories = listOf(mode.category),
                            brands = emptyList(),
                            amenities = emptyList(),
                        )
                    } else {
                        // Hiding markers or zooming out below level 8 suppresses results only when
                        // no category is selected. For example, zoom 7 with no category gives
                        // Empty, but zoom 7 with FUEL selected goes on to build a request.
                        if ((hide || mapOutlook.zoomLevel.value < 8) && filters.category == null) {
                            FilteringRequest.Empty
                        } else {
                            val category = filters.category

                            if (category == null) {
                                // With no category selected, a default request is sent with the
                                // box enlarged by 1.1, a smaller margin than the 1.2 used by
                                // custom requests.
                                FilteringRequest.Default(
                                    mapOutlook.center,
                                    measureController.extendBoundingBox(extendedBoundingBox, 1.1),
                                )
                            } else {
                                val subItems = filters.subCategory

                                // Parking with no sub-items selected falls back to the fixed
                                // defaultParkingFilter brand list. Parking requests send brands
                                // only, with no category.
                                if (category == FilterItem.PARKING && subItems.isEmpty()) {
                                    FilteringRequest.Custom(
                                        center = mapOutlook.center,
                                        boundingBox = measureController.extendBoundingBox(extendedBoundingBox, 1.2),
                                        categories = emptyList(),
                                        brands = defaultParkingFilter.mapNotNull(converter::toDomain),
                                        amenities = emptyList(),
                                    )
                                } else if (category == FilterItem.PARKING) {
                                    // When parking sub-items are selected, those sub-items become
                                    // the brand list.
                                    FilteringRequest.Custom(
                                        center = mapOutlook.center,
                                        boundingBox = measureController.extendBoundingBox(extendedBoundingBox, 1.2),
                                        categories = emptyList(),
                                        brands = subItems.mapNotNull(converter::toDomain),
                                        amenities = emptyList(),
                                    )
                                } else {
                                    // Other categories send the category itself, their selected
                                    // sub-items as brands, and amenities that depend on the
                                    // category. The converter calls use mapNotNull, so items the
                                    // converter cannot map are dropped.
                                    FilteringRequest.Custom(
                                        center = mapOutlook.center,
                                        boundingBox = measureController.extendBoundingBox(extendedBoundingBox, 1.2),
                                        categories = listOfNotNull(converter.toDomain(category)),
                                        brands = subItems.mapNotNull(converter::toDomain),
                                        amenities = when (category) {
                                            // Selecting TRUCK_STOP_OTHER turns every unselected
                                            // truck-stop sub-item, except TRUCK_STOP_OTHER itself,
                                            // into an amenity. If the sub-items are X, Y and
                                            // TRUCK_STOP_OTHER and the selection is X plus
                                            // TRUCK_STOP_OTHER, the amenities become Y.
                                            FilterItem.TRUCK_STOP -> if (subItems.contains(FilterItem.TRUCK_STOP_OTHER)) {
                                                FilterItem.TRUCK_STOP.subItems.filter {
                                                    it != FilterItem.TRUCK_STOP_OTHER && !subItems.contains(it)
                                                }
                                            } else {
                                                emptyList()
                                            }
                                            // Selecting NOT_BRANDED does the same for fuel: every
                                            // unselected fuel sub-item except NOT_BRANDED and
                                            // FUEL_OTHER becomes an amenity.
                                            FilterItem.FUEL -> if (subItems.contains(FilterItem.NOT_BRANDED)) {
                                                FilterItem.FUEL.subItems.filter {
                                                    it != FilterItem.NOT_BRANDED &&
                                                        it != FilterItem.FUEL_OTHER &&
                                                        !subItems.contains(it)
                                                }
                                            } else {
                                                emptyList()
                                            }
                                            else -> emptyList()
                                        }.mapNotNull(converter::toDomain),
                                    )
                                }
                            }
                        }
                    }
                }.collectLatest { request ->
                    if (request is FilteringRequest.Empty) {
                        // Empty requests bypass the repository's filter and simply empty the
                        // shared list.
                        filteredPoiRepository.filteredPois.value = emptyList()
                    } else {
                        // The cast holds only while every request other than Empty is a NonEmpty.
                        // Because of collectLatest, a newer request cancels this block if it is
                        // still suspended in filter.
                        filteredPoiRepository.filter(request as FilteringRequest.NonEmpty)
                    }
                }
            }
        }
    }

    /**
     * Resets filtered POIs.
     */
    class Clear @Inject constructor(
        private val filteredPoiRepository: FilteredPoiRepository,
    ) : UseCase<Unit, Unit> {
        override fun invoke(item: Unit) {
            // Invoked at the start of RequestPoiUpdates as well, so both paths empty the same
            // state.
            filteredPoiRepository.filteredPois.value = emptyList()
        }
    }

    /**
     * Observes filtered list of [Poi].
     */
    class Observe @Inject constructor(
        private val filteredPoiRepository: FilteredPoiRepository,
    ) : UseCase<Unit, Flow<List<Poi.Header>>> {
        /**
         * Callers get a read-only view of the same state that RequestPoiUpdates and Clear write.
         */
        override fun invoke(item: Unit): Flow<List<Poi.Header>> = filteredPoiRepository.filteredPois.asStateFlow()
    }

    private companion object {
        /**
         * Brands searched when the parking category is chosen without any sub-items.
         */
        val defaultParkingFilter = listOf(
            FilterItem.PILOT_FLYINGJ,
            FilterItem.LOVES,
            FilterItem.TA_PETRO,
            FilterItem.KWIK,
            FilterItem.PARKING_OTHER,
        )
    }
}
