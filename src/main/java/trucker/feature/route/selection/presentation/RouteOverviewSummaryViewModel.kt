/*
 * Turns three streams (the selected item's position in the list, its overview data and the avoided
 * restrictions) into one UI state for the route overview summary card. Each combined emission
 * either builds a small RouteState for a plain route element or a full PoiState whose texts come
 * from the injected formatters and the private helpers. The state starts as RouteState and goes
 * back to it if the combined stream fails. addToRoute reads the latest state rather than the
 * streams, so it only acts once a PoiState carrying a POI detail has been set.
 */
package trucker.feature.route.selection.presentation

import androidx.annotation.DrawableRes
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn

import trucker.common.place.detail.presentation.FuelFormat
import trucker.common.place.domain.BrandIconUseCase.GetEncodedImage
import trucker.common.place.domain.BrandIconUseCase.GetIcons
import trucker.common.place.model.Poi.Detail
import trucker.common.place.presentation.ListStringFormat
import trucker.common.poi.presentation.PoiBrandIconFormat
import trucker.common.poi.presentation.PoiCategoryIconFormat
import trucker.common.favorite.presentation.PoiNameFormat
import trucker.common.unit.presentation.DistanceFormat
import trucker.common.unit.presentation.MoneyFormat
import trucker.feature.poi.details.domain.PoiDetailsUseCase.ShowAmenities
import trucker.feature.route.selection.domain.ItemOverviewIdUseCase.OnNext
import trucker.feature.route.selection.domain.ItemOverviewIdUseCase.OnPrevious
import trucker.feature.route.selection.domain.ItemOverviewUseCase.AddToRoute
import trucker.feature.route.selection.domain.ItemOverviewUseCase.ObserveItemOverview
import trucker.feature.route.selection.domain.ItemOverviewUseCase.ObserveItemOverviewPosition
import trucker.feature.route.selection.presentation.RouteOverviewSummaryViewModel.State
import trucker.feature.route.selection.presentation.RouteOverviewSummaryViewModel.State.PoiState
import trucker.feature.route.selection.presentation.RouteOverviewSummaryViewModel.State.RouteState
import trucker.feature.route.settings.domain.AvoidUseCase.Observe
import trucker.feature.poi.details.model.RestaurantEncoded
import trucker.feature.weigh.stations.domain.WeighStationUseCase.StorePoi
import trucker.library.contact.domain.ContactUseCase.Dial
import trucker.library.contact.model.Phone
import trucker.library.contact.presentation.PhoneFormat
import trucker.library.link.domain.LinkUseCase.Open
import trucker.library.link.model.Link
import trucker.library.mvvm.presentation.ReducingViewModel
import trucker.library.mvvm.presentation.ViewModelState
import trucker.library.text.system.ResourceStringFormat

/**
 * The next, previous, dial, link and add-to-route use cases are public so the view can call them
 * directly. The formatters and the remaining use cases are only used inside.
 */
class RouteOverviewSummaryViewModel(
    val nextItemOverviewId: OnNext,
    val previousItemOverviewId: OnPrevious,
    val dialPhone: Dial,
    val openLink: Open,
    private val distanceFormat: DistanceFormat,
    private val listStringFormat: ListStringFormat,
    private val phoneFormat: PhoneFormat,
    private val moneyFormat: MoneyFormat,
    private val fuelFormat: FuelFormat,
    private val showAmenitiesInfo: ShowAmenities,
    private val iconsFormat: RestrictionImageFormat,
    private val nameFormat: PoiNameFormat,
    private val stringFormat: ResourceStringFormat,
    private val poiBrandIconFormat: PoiBrandIconFormat,
    private val poiCategoryIconFormat: PoiCategoryIconFormat,
    private val loadBrandIcons: GetIcons,
    private val storeWeighStation: StorePoi,
    val addToRoute: AddToRoute,
    private val getEncodedImage: GetEncodedImage,
    overview: ObserveItemOverview,
    position: ObserveItemOverviewPosition,
    observe: Observe
) : ReducingViewModel<State>(RouteState()) {

    init {
        // combine emits nothing until each of the three sources has emitted at least once, and
        // after that on every change of any of them. Items with an Invalid position are dropped,
        // as are overviews that are null or have no distance yet. Because the catch comes after
        // combine, any exception upstream or in the mapping sets RouteState and completes the
        // flow, so later changes are no longer shown.
        combine(
            position().filter { it != ItemPosition.Invalid },
            overview().filterNotNull().filter { it.distanceToItem != null },
            observe()
        ) { itemPosition, itemOverview, avoidedRestrictions ->
            val state = when (itemPosition) {
                // A route element (no POI) at the start of the list uses RouteState, which only
                // carries whether a next item exists.
                ItemPosition.Start if itemOverview.detail == null -> {

                    // This branch is taken only when the position is Start and the detail is null.
                    // Any other position, and also Start with a loaded detail, falls through to
                    // PoiState.
                    RouteState(
                        isNextActive = itemOverview.hasMorePoints,
                    )
                }
                else -> {
                    // The name is the overview's own name if present; otherwise it is the header
                    // name of the loaded detail. hideProgress follows isDetailed and canAddPoi
                    // follows hasChanged. categoryType, icon and restaurants are never set here,
                    // so they keep their defaults. Every detail-derived field is null while detail
                    // is null. fuelPrices is only built when a price exists, and it passes a
                    // diesel and DEF pair of strings to fuelFormat.
                    PoiState(
                        name = itemOverview.itemOverview.name ?: itemOverview.detail?.header?.name,
                        poiDetail = itemOverview.detail,
                        isNextActive = itemOverview.hasMorePoints,
                        isPreviousActive = itemOverview.hasMorePoints,
                        distanceTo = distanceFormat.format(itemOverview.distanceToItem, 2),
                        hideProgress = itemOverview.isDetailed,
                        canAddPoi = itemOverview.hasChanged,
                        openingHours = itemOverview.detail?.openingHours?.value, openNow = itemOverview.detail?.openingHours?.isOpenNow,
                        address = itemOverview.detail?.address?.format(),
                        fuelPrices = itemOverview.detail?.price?.let { fuelFormat.format(formatPrice(it.diesel) to formatPrice(it.def)) },
                        phone = itemOverview.detail?.phone?.number, phoneModel = itemOverview.detail?.phone,
                        website = itemOverview.detail?.website?.url?.toString(), websiteModel = itemOverview.detail?.website,
                        amenitiesNumbers = itemOverview.detail?.amenitiesNumbers, amenitiesOther = format(itemOverview.detail?.amenitiesOther?.items),
                        paymentMethods = format(itemOverview.detail?.paymentMethods), shops = format(itemOverview.detail?.shops)
                    )
                }
            }
            // The whole state is replaced on each emission, so nothing from the previous item
            // carries over.
            updateState { state }
        }
            .catch { updateState { RouteState() } }
            .launchIn(viewModelScope)
    }

    /** Adds the current item's POI to the route (the add-to-route button); nothing while its detail is not loaded. */
    suspend fun addToRoute() {
        (last() as? PoiState)?.poiDetail?.let { addToRoute.invoke(it) }
    }

    /** The amenities view was expanded (true) or collapsed. */
    fun onAmenities(isExpanded: Boolean) = showAmenitiesInfo(isExpanded)

    /**
     * A null list gives null. Otherwise joinToString uses its default ", " separator, so ["Visa",
     * "Cash"] becomes "Visa, Cash".
     */
    private fun format(list: List<String>?): String? {
        return list?.joinToString()
    }

    // Non-positive prices are shown as an empty string
    private fun formatPrice(price: Double): String {
        // For 3.459 the result is "$" followed by moneyFormat.numberFormat.format(3.459, 3). NaN
        // also fails the > 0.0 check and gives "".
        return price.takeIf { it > 0.0 }
            ?.let { "\$" + moneyFormat.numberFormat.format(it, 3) }
            ?: ""
    }

    /**
     * The view distinguishes the two card layouts by which of these two data classes it receives.
     */
    sealed interface State : ViewModelState {

        /**
         * Every field has a default, so a PoiState can be built with only some of its values.
         * Fields that the collector does not set keep null or false.
         */
        data class PoiState(
            val categoryType: Int? = null,
            @DrawableRes val icon: Int? = null,
            val name: String? = null,
            val distanceTo: String? = null,
            val isNextActive: Boolean = false,
            val isPreviousActive: Boolean = false,
            val openingHours: String? = null,
            val openNow: Boolean? = null,
            val address: String? = null,
            val fuelPrices: String? = null,
            val phone: String? = null,
            val phoneModel: Phone? = null,
            val website: String? = null,
            val websiteModel: Link? = null,
            val hideProgress: Boolean = false,
            val canAddPoi: Boolean = false,
            val poiDetail: Detail.Full? = null,
            val amenitiesNumbers: Map<String, Int?>? = null,
            val paymentMethods: String? = null,
            val restaurants: List<RestaurantEncoded>? = null,
            val shops: String? = null,
            val amenitiesOther: String? = null

        ) : State

        /**
         * The collector only ever sets isNextActive here. icon, name, distanceTo and
         * isPreviousActive stay at their defaults in every RouteState that the init block
         * produces.
         */
        data class RouteState(
            @DrawableRes val icon: Int? = null,
            val name: String? = null,
            val distanceTo: String? = null,
            val isNextActive: Boolean = false,
            val isPreviousActive: Boolean = false,
            val mainDescription: String = ""
        ) : State
    }
}
