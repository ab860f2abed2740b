/*
 * Turns upcoming route items into the state of a heads-up display. Four flows (settings, upcoming
 * POIs, upcoming details and a status) are combined, and each combined emission reduces the state.
 * If there is no upcoming item, the state becomes Empty. Otherwise it becomes a Poi state built
 * from the first item, with an icon and title resource chosen by the item's kind and a formatted
 * remaining distance. getIcon needs the injected icon formats. getTitle sits in the companion so
 * it can be called without an instance.
 */
package trucker.feature.guidance.presentation

import androidx.lifecycle.viewModelScope
import com.truckersreport.hammer.R
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import trucker.common.analytic.domain.AnalyticUseCase.LogEvent
import trucker.common.hud.domain.HudUseCase.ObserveSettings
import trucker.common.place.detail.domain.PoiDetailUseCase.Store
import trucker.common.place.model.Poi
import trucker.common.poi.presentation.PoiBrandIconFormat
import trucker.common.poi.presentation.PoiCategoryIconFormat
import trucker.common.route.model.InclineType
import trucker.common.unit.presentation.DistanceFormat
import trucker.common.upcoming.poi.domain.UpcomingPoiStatusUseCase.ObserveStatus
import trucker.common.upcoming.poi.domain.UpcomingPoiUseCase.PoiDetail
import trucker.common.upcoming.poi.model.Upcoming
import trucker.feature.guidance.domain.HudUseCase.ObserveUpcomingDetails
import trucker.feature.guidance.domain.HudUseCase.ObserveUpcomingPois
import trucker.feature.route.selection.presentation.RestrictionImageFormat
import trucker.library.mvvm.presentation.ReducingViewModel
import trucker.library.mvvm.presentation.ViewModelState
import trucker.library.text.model.Text
import trucker.library.text.system.ResourceStringFormat

internal class HudViewModel(
    private val distanceFormat: DistanceFormat,
    private val logAnalyticEvent: LogEvent,
    private val poiBrandIconFormat: PoiBrandIconFormat,
    private val poiCategoryIconFormat: PoiCategoryIconFormat,
    private val loadPoiDetails: PoiDetail,
    private val restrictionIconsFormat: RestrictionImageFormat,
    private val storeDetail: Store,
    private val stringFormat: ResourceStringFormat,
    settings: ObserveSettings,
    status: ObserveStatus,
    details: ObserveUpcomingDetails,
    pois: ObserveUpcomingPois,
) : ReducingViewModel<HudViewModel.State>(State.Empty) {
    /**
     * Empty is the initial state passed to ReducingViewModel, and it is restored whenever no
     * upcoming item is left.
     */
    sealed interface State : ViewModelState {
        data object Empty : State
        /**
         * Label does not implement State; it is only used as the type of the three label fields of
         * Poi.
         */
        data class Label(val icon: Int?, val text: Text, val background: Int)
        data class Poi(
            val poi: trucker.common.place.model.Poi.Overview?,
            val icon: Int,
            val title: Int,
            val remainingDistance: String,
            val firstLabel: Label?,
            val secondLabel: Label?,
            val thirdLabel: Label?,
        ) : State
    }

    init {
        // combine emits only after each of the four flows has emitted at least once, then again
        // whenever any of them changes; launchIn ties the collection to viewModelScope.
        combine(
            settings(Unit),
            pois(Unit),
            details(Unit),
            status.invoke(Unit) as Flow<*>,
        ) { settings, pois, details, status ->
            reduce {
                // POIs are placed before details, so any upcoming POI wins over a detail; for
                // example, with no POIs and details holding one steep elevation, that elevation is
                // shown.
                when (val upcoming = (pois + details).firstOrNull()) {
                    null -> {
                        State.Empty
                    }

                    else -> {
                        // Only an UpcomingPoi carries its Poi.Overview into the state; elevations
                        // and restrictions leave poi null.
                        State.Poi(
                            poi = (upcoming as? Upcoming.UpcomingPoi)?.poi,
                            icon = getIcon(upcoming),
                            title = getTitle(upcoming),
                            remainingDistance = distanceFormat.format(upcoming.remainingDistance).all,
                            firstLabel = null,
                            secondLabel = null,
                            thirdLabel = null,
                        )
                    }
                }
            }
        }.launchIn(viewModelScope)
    }

    fun getIcon(upcoming: Upcoming): Int = when (upcoming) {
        is Upcoming.UpcomingPoi -> upcoming
            .poi
            .icon
            ?.let {
                // The brand format is tried first and the category format second; if both return
                // null, or the POI has no icon string, the truck stop drawable is used.
                poiBrandIconFormat.formatFromString(it) ?: poiCategoryIconFormat.formatFromString(it)
            } ?: R.drawable.ic_place_truck_stop

        is Upcoming.SteepElevation -> if (upcoming.type == InclineType.UPWARDS) {
            R.drawable.ic_steep_elevation
        } else {
            R.drawable.ic_steep_descent
        }

        is Upcoming.Restriction -> RestrictionImageFormat.format(upcoming.type) ?: R.drawable.ic_place_truck_stop
    }

    companion object {
        /**
         * The parking list is checked before the fuel list, so an icon string found in both maps
         * to the truck stop title. Restrictions and unknown icons also fall back to the truck stop
         * title.
         */
        @JvmStatic
        fun getTitle(upcoming: Upcoming): Int = when (upcoming) {
            is Upcoming.UpcomingPoi -> when (upcoming.poi.icon) {
                in Poi.parkingList -> R.string.hud_truck_stop
                in Poi.fuelList -> R.string.hud_fuel_station
                "weigh_station" -> R.string.hud_weigh_station
                else -> R.string.hud_truck_stop
            }

            is Upcoming.SteepElevation -> if (upcoming.type == InclineType.UPWARDS) {
                R.string.hud_steep_elevation
            } else {
                R.string.hud_steep_slope
            }

            else -> R.string.hud_truck_stop
        }
    }
}
