/*
 * Turns streams of discovered points of interest, map mode, place detail, selected filters,
 * discover mode and weigh-station statuses into formatted single markers and cluster markers for
 * the map. The init block starts POI and station-status requests, then combines six flows and
 * hands each snapshot to StateReducer. StateReducer picks one of four outcomes: nothing while a
 * location is being selected, a single highlighted search result, geohash clusters below zoom 8,
 * or individual markers from zoom 8 up. previousZoomLevel is written by the combine block and read
 * by the reducer, so the animate flag fires when the zoom crosses 8 upward. Companion helpers
 * apply the weigh-station open or closed sub-filter and map station status to OpenStatus.
 */
package trucker.feature.discover.presentation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.combine
import trucker.common.maps.model.MapOutlook
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import trucker.common.discover.domain.DiscoverModeUseCase
import trucker.common.discover.filter.domain.DiscoverFilterUseCase
import trucker.common.discover.filter.domain.SelectedFiltersUseCase
import trucker.common.discover.filter.model.FilterItem
import trucker.common.discover.filter.model.SelectedFilters
import trucker.common.discover.filter.presentation.FilterToCriteriaFormat
import trucker.common.discover.model.DiscoverMode
import trucker.common.maps.domain.MapModeUseCase
import trucker.common.maps.model.Coordinate
import trucker.common.maps.model.MapMode
import trucker.common.place.detail.domain.PoiDetailUseCase
import trucker.common.place.detail.model.PoiDetailStatus
import trucker.common.place.model.Poi
import trucker.common.poi.model.OpenStatus
import trucker.common.weigh.station.domain.StationStatusUseCase
import trucker.common.weigh.station.model.StatusModel
import trucker.common.weigh.station.model.WeighStationStatus
import trucker.feature.discover.domain.DiscoverUseCase
import trucker.feature.discover.model.BoundingBox
import trucker.feature.discover.model.GeoHash
import trucker.feature.poi.presentation.PoiFormat
import trucker.feature.poi.presentation.PoiState
import trucker.library.mvvm.presentation.ReducingViewModel
import trucker.library.mvvm.presentation.ViewModelState

class DiscoverPoiViewModel(
    private val poiFormat: PoiFormat,
    private val requestStationStatus: StationStatusUseCase.RequestUpdate,
    private val filterToCriteriaFormat: FilterToCriteriaFormat,
    private val loadMapOutlook: DiscoverUseCase.LoadMapOutlook,
    requestPoiUpdates: DiscoverFilterUseCase.RequestPoiUpdates,
    observeMapMode: MapModeUseCase.Observe,
    observeDiscoverMode: DiscoverModeUseCase.Observe,
    observeFilters: DiscoverFilterUseCase.Observe,
    observePoiDetail: PoiDetailUseCase.Observe,
    observeSelectedFilters: SelectedFiltersUseCase.Observe,
    observeStationStatus: StationStatusUseCase.Observe
) : ReducingViewModel<DiscoverPoiViewModel.State>(State()) {

    /**
     * Zoom level of the previous combined emission. It is null until the first emission, and in
     * that case animate stays false.
     */
    private var previousZoomLevel: Double? = null

    init {
        // Passing viewModelScope ties the POI update requests to this view model's lifetime.
        requestPoiUpdates(viewModelScope, Unit)
        // Fresh weigh-station statuses for the markers and the sheet
        viewModelScope.launch { requestStationStatus() }
        // combine emits only after all six flows have emitted once, then again on any change. The
        // zoom is read from loadMapOutlook only when the filter flow emits, with
        // MapOutlook.DEFAULT used when it returns null, so a zoom change alone does not re-run
        // this block.
        combine(
            observeFilters(Unit).map { it to (loadMapOutlook() ?: MapOutlook.DEFAULT).zoomLevel.value },
            observeMapMode(Unit),
            observePoiDetail(Unit),
            observeSelectedFilters(Unit),
            observeDiscoverMode(Unit),
            observeStationStatus(Unit)
        ) { values ->
            @Suppress("UNCHECKED_CAST")
            val (poi, zoomLevel) = values[0] as Pair<List<Poi.Header>, Double>
            // The indices match the argument order of combine above. Reordering or adding a flow
            // there means updating every cast here.
            val mapMode = values[1] as MapMode
            val poiDetail = values[2] as PoiDetailStatus
            val selectedFilters = values[3] as SelectedFilters
            val discoverMode = values[4] as DiscoverMode
            @Suppress("UNCHECKED_CAST")
            val stationStatuses = values[5] as Map<String, StatusModel>
            // Criteria derived from the selected filters. The formatter uses them as price
            // criteria for each marker.
            val poiCriteria = filterToCriteriaFormat.format(selectedFilters)
            reduce(
                StateReducer(
                    mapMode,
                    discoverMode,
                    poiDetail,
                    this@DiscoverPoiViewModel,
                    poiCriteria,
                    zoomLevel,
                    poi,
                    stationStatuses,
                    selectedFilters
                )
            )
            // The reducer reads previousZoomLevel when it runs, so this assignment must stay after
            // reduce for animate to compare against the earlier emission's zoom.
            previousZoomLevel = zoomLevel
        }
            .launchIn(viewModelScope)
    }

    /**
     * poiList holds individual markers and clusterList holds cluster markers. animate is true only
     * on the emission where the zoom rises from below 8 to 8 or more.
     */
    data class State(
        val poiList: List<PoiState> = listOf(),
        val clusterList: List<PoiState> = listOf(),
        val animate: Boolean = false
    ) : ViewModelState

    /**
     * Pairs a POI header with its geohash string so POIs can be grouped by hash prefix.
     */
    private data class PoiWithGeo(
        val poi: Poi.Header,
        val geo: String
    )

    /**
     * Captures one combined snapshot as a State-to-State function. The incoming state is never
     * read, and each call builds a fresh State from the captured values.
     */
    private class StateReducer(
        private val mapMode: MapMode,
        private val discoverMode: DiscoverMode,
        private val poiDetail: PoiDetailStatus,
        private val model: DiscoverPoiViewModel,
        private val poiCriteria: Poi.Criteria,
        private val zoomLevel: Double,
        private val poi: List<Poi.Header>,
        private val stationStatuses: Map<String, StatusModel>,
        private val selectedFilters: SelectedFilters
    ) : (State) -> State {

        override fun invoke(state: State): State {
            return when (mapMode) {
                !is MapMode.SelectLocation -> {
                    // In search mode with a loaded detail, only that detail's POI is shown,
                    // highlighted. The cluster list and animate keep their empty and false
                    // defaults.
                    if (discoverMode is DiscoverMode.Search && poiDetail is PoiDetailStatus.Done) {
                        val pois = listOf(
                            model.poiFormat.format(
                                header = poiDetail.response.detail.header,
                                priceCriteria = poiCriteria,
                                highlighted = true
                            )
                        )
                        State(pois)
                    } else {
                        // The threshold is 8.0. For example, zoom 7.5 goes to clustering and zoom
                        // 8.0 shows individual markers.
                        if (zoomLevel < 8.0) {
                            transformClusters(
                                poi,
                                zoomLevel,
                                poiDetail,
                                poiCriteria,
                                selectedFilters,
                                stationStatuses
                            )
                        } else {
                            val filteredPoi = filterByOpenCloseStatus(
                                poi,
                                selectedFilters,
                                stationStatuses
                            )
                            // A marker is highlighted when its header equals the loaded detail's
                            // header. If the detail is not Done, the comparison is with null and
                            // is false.
                            val pois = filteredPoi.map { poi ->
                                model.poiFormat.format(
                                    header = poi,
                                    priceCriteria = poiCriteria,
                                    highlighted = poi == (poiDetail as? PoiDetailStatus.Done)?.response?.detail?.header,
                                    openStatus = isOpen(poi, stationStatuses)
                                )
                            }
                            // For example, previous zoom 7.2 and current 9.0 give true, 9.0 then
                            // 10.0 give false, and a null previous zoom gives false.
                            State(
                                poiList = pois,
                                clusterList = listOf(),
                                animate = model.previousZoomLevel
                                    ?.let { it < 8.0 && zoomLevel >= 8.0 }
                                    ?: false
                            )
                        }
                    }
                }
                else -> {
                    // While a location is being selected, all markers and clusters are cleared.
                    State(
                        poiList = listOf(),
                        clusterList = listOf()
                    )
                }
            }
        }

        /**
         * Geohashes each filtered POI, groups the POIs by the first precision characters of the
         * hash, and merges groups of two or more into a cluster marker. Single POIs are formatted
         * like the high-zoom markers.
         */
        private fun transformClusters(
            poi: List<Poi.Header>,
            zoomLevel: Double,
            poiDetail: PoiDetailStatus,
            poiCriteria: Poi.Criteria,
            selectedFilters: SelectedFilters,
            stationStatuses: Map<String, StatusModel>
        ): State {
            // The ranges overlap at 3.0 and 6.4, and when takes the first match. So 3.0 gives 1
            // and 6.4 gives 2, while 5.0 gives 2 and 7.0 gives 3. Shorter prefixes give coarser
            // groups at lower zoom.
            val precision = when (zoomLevel) {
                in 0.0..3.0 -> 1
                in 3.0..6.4 -> 2
                else -> 3
            }

            val clusters = mutableListOf<PoiState>()
            val pois = mutableListOf<PoiState>()

            filterByOpenCloseStatus(poi, selectedFilters, stationStatuses).map {
                val latitude = it.coordinate.latitude.degrees
                val longitude = it.coordinate.longitude.degrees
                val hash = GeoHash()
                // Geohash with 60 significant bits (12 characters)
                val desiredPrecision = minOf(60, GeoHash.MAX_BIT_PRECISION)
                // Both arrays are passed to divideRangeEncode and afterwards read as the encoded
                // cell's corners, so they must start as the full world ranges for each POI.
                val latitudeRange = doubleArrayOf(-90.0, 90.0)
                val longitudeRange = doubleArrayOf(-180.0, 180.0)
                // Bits alternate between longitude and latitude, starting with longitude
                var isEvenBit = true
                while (hash.significantBits < desiredPrecision) {
                    if (isEvenBit) {
                        hash.divideRangeEncode(longitude, longitudeRange)
                    } else {
                        hash.divideRangeEncode(latitude, latitudeRange)
                    }
                    isEvenBit = !isEvenBit
                }
                // The bounding box is built from the final ranges. min and max keep each bound
                // ordered whatever values the ranges hold.
                val lowerLeft = Coordinate.fromDoubles(latitudeRange[0], longitudeRange[0])
                val upperRight = Coordinate.fromDoubles(latitudeRange[1], longitudeRange[1])
                hash.boundingBox = BoundingBox().apply {
                    minLon = minOf(lowerLeft.longitude.degrees, upperRight.longitude.degrees)
                    maxLon = maxOf(lowerLeft.longitude.degrees, upperRight.longitude.degrees)
                    minLat = minOf(lowerLeft.latitude.degrees, upperRight.latitude.degrees)
                    maxLat = maxOf(lowerLeft.latitude.degrees, upperRight.latitude.degrees)
                }
                // Shifts the encoded bits to the top of the MAX_BIT_PRECISION width. When
                // desiredPrecision equals that width, the shift is zero.
                hash.bits = hash.bits shl (GeoHash.MAX_BIT_PRECISION - desiredPrecision)
                PoiWithGeo(it, hash.toString())
            }.groupBy {
                // For example, with precision 2, POIs whose hashes share the first two characters
                // land in one group.
                it.geo.take(precision)
            }.forEach { (geo, poi) ->
                if (poi.size > 1) {
                    // The cluster is placed at the plain arithmetic mean of its members' latitudes
                    // and longitudes in degrees.
                    val coordinates = poi.map { it.poi.coordinate }
                    val averageLatitude = coordinates.map { it.latitude.degrees }.average()
                    val averageLongitude = coordinates.map { it.longitude.degrees }.average()

                    // The cluster's id and name are the shared hash prefix, and its text is the
                    // member count, for example "5" for five POIs.
                    clusters.add(
                        model.poiFormat.format(
                            Poi.Header(
                                id = Poi.Id(geo),
                                name = geo,
                                coordinate = Coordinate.fromDoubles(averageLatitude, averageLongitude),
                                categories = listOf(),
                                brand = null,
                                info = null,
                                text = poi.size.toString(),
                                icon = null
                            )
                        )
                    )
                } else {
                    // A group of one keeps its POI as a normal marker, with highlight and open
                    // status worked out as at high zoom.
                    pois.addAll(
                        poi.map {
                            model.poiFormat.format(
                                header = it.poi,
                                priceCriteria = poiCriteria,
                                highlighted = it.poi == (poiDetail as? PoiDetailStatus.Done)?.response?.detail?.header,
                                openStatus = isOpen(it.poi, stationStatuses)
                            )
                        }
                    )
                }
            }

            // animate keeps its false default, since clustering only happens below zoom 8.
            return State(
                poiList = pois,
                clusterList = clusters
            )
        }
    }

    companion object {
        /**
         * Applies the weigh-station sub-filter only when the category is weigh stations. OPEN is
         * checked first, so if both OPEN and CLOSED are selected, only open stations are kept.
         * Under either sub-filter, POIs with no status entry are dropped. Any other selection
         * keeps every POI in input order.
         */
        private fun filterByOpenCloseStatus(
            list: List<Poi.Header>,
            selectedFilters: SelectedFilters,
            stationStatuses: Map<String, StatusModel>
        ): MutableList<Poi.Header> {
            val filteredPoi = mutableListOf<Poi.Header>()
            list.map { poi ->

                val category = selectedFilters.category
                val subCategory = selectedFilters.subCategory

                if (category == FilterItem.WEIGH_STATIONS && subCategory.isNotEmpty() && subCategory.contains(FilterItem.OPEN)) {
                    if (stationStatuses[poi.id.value]?.status == WeighStationStatus.OPEN) {
                        filteredPoi.add(poi)
                    }
                } else if (category == FilterItem.WEIGH_STATIONS && subCategory.isNotEmpty() && subCategory.contains(FilterItem.CLOSED)) {
                    if (stationStatuses[poi.id.value]?.status == WeighStationStatus.CLOSED) {
                        filteredPoi.add(poi)
                    }
                } else {
                    filteredPoi.add(poi)
                }
            }
            return filteredPoi
        }

        /**
         * Looks up the status by the POI's id. A missing entry or any other status gives UNKNOWN,
         * so a POI absent from the status map is marked UNKNOWN.
         */
        private fun isOpen(
            poi: Poi.Header,
            stationStatuses: Map<String, StatusModel>
        ) = when(stationStatuses[poi.id.value]?.status) {
            WeighStationStatus.OPEN -> OpenStatus.OPEN
            WeighStationStatus.CLOSED -> OpenStatus.CLOSED
            else -> OpenStatus.UNKNOWN
        }
    }
}
