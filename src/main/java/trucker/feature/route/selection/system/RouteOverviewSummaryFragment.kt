/*
 * Shows a summary panel for one item of a route overview, either a plain route entry or a point of
 * interest with a details section, and lets the user step between items. States from the view
 * model arrive in onBindStates, which sets the title, description, icon and navigation buttons,
 * then shows or hides each detail row from whether its value is present. Amenities are built in a
 * separate coroutine, so that restaurant images can be decoded off the main thread. onBindViews
 * turns button taps into index changes in a shared id repository and into view model calls for
 * dialing, opening links and adding the item to the route.
 */
package trucker.feature.route.selection.system

import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel

import com.truckersreport.hammer.R

import trucker.common.place.system.Base64ImageDecoder
import trucker.feature.poi.details.system.AmenitiesView
import trucker.feature.poi.details.system.RestaurantDecoded
import trucker.feature.route.selection.data.ItemOverviewIdRepositoryImpl
import trucker.feature.route.selection.domain.ItemOverviewListUseCase
import trucker.feature.route.selection.model.RouteSummaryEvent
import trucker.feature.route.selection.presentation.RouteOverviewSummaryViewModel
import trucker.feature.route.selection.presentation.RouteOverviewSummaryViewModel.State
import trucker.library.mvvm.system.BaseFragment
import trucker.library.mvvm.system.clicks

/**
 * Binds every view lazily by id and never keeps a copy of the state, so each render overwrites the
 * views from scratch.
 */
class RouteOverviewSummaryFragment :
    BaseFragment(R.layout.route_overview_summary_fragment) {

    val viewModel: RouteOverviewSummaryViewModel by viewModel<RouteOverviewSummaryViewModel>()

    private val previous: Button by bindView(R.id.route_overview_panel_previous)
    private val next: Button by bindView(R.id.route_overview_panel_next)
    private val panelTitle: TextView by bindView(R.id.overview_panel_title)
    private val panelDescription: TextView by bindView(R.id.overview_panel_description)
    private val panelIcon: ImageView by bindView<ImageView>(R.id.overview_panel_icon)
    private val mainDescriptionText: TextView by bindView(R.id.content_overview_main_description)

    private val details: LinearLayout by bindView(R.id.details)
    private val amenities: AmenitiesView by bindView(R.id.amenities_poi_detail)
    private val fuelPriceGroup: LinearLayout by bindView(R.id.fuel_price_group)
    private val fuelPriceDev: View by bindView(R.id.fuel_price_divider)
    private val fuelPrice: TextView by bindView(R.id.fuel_price_label)
    private val openingHoursGroup: LinearLayout by bindView(R.id.opening_hours_group)
    private val openingHoursDiv: View by bindView(R.id.opening_hours_divider)
    private val openingHoursText: TextView by bindView(R.id.opening_hours)
    private val openNowText: TextView by bindView(R.id.open_now)
    private val closedNow: TextView by bindView(R.id.close_now)
    private val phoneGroup: LinearLayout by bindView(R.id.phone_group)
    private val phoneDiv: View by bindView(R.id.phone_divider)
    private val phoneText: TextView by bindView(R.id.phone)
    private val addressGroup: LinearLayout by bindView(R.id.address_group)
    private val addressDiv: View by bindView(R.id.address_divider)
    private val addressText: TextView by bindView(R.id.address)
    private val websiteGroup: LinearLayout by bindView(R.id.website_group)
    private val websiteDiv: View by bindView(R.id.website_divider)
    private val websiteText: TextView by bindView(R.id.website)
    private val progressWrapper: FrameLayout by bindView(R.id.progress_container)
    private val progress: ProgressBar by bindView(R.id.poi_progress)
    private val addToRoutePanel: View by bindView(R.id.add_to_route_panel)
    private val addToRoute: View by bindView(R.id.add_to_route)
    /**
     * Holds the latest amenities coroutine so that a newer PoiState can cancel it before an older
     * one writes its amenities over the newer ones.
     */
    private var amenitiesJob: Job? = null

    /**
     * Only RouteState and PoiState change the views; any other state leaves the screen as it is.
     */
    override suspend fun onBindStates(): Unit = bindStates(viewModel) {
        when (it) {
            is State.RouteState -> {
                // A route entry has no details, so progress, details and both add-to-route views
                // are hidden and nothing from a previous POI stays on screen.
                progressWrapper.visibility = View.GONE
                details.visibility = View.GONE
                addToRoute.visibility = View.GONE
                addToRoutePanel.visibility = View.GONE
                next.isEnabled = it.isNextActive
                previous.isEnabled = it.isPreviousActive
                panelTitle.text = it.name
                panelDescription.text = it.distanceTo
                // A null icon keeps whatever image the panel already showed.
                it.icon?.let { icon -> panelIcon.setImageResource(icon) }
                mainDescriptionText.text = it.mainDescription
            }

            is State.PoiState -> {
                val isNextActive = it.isNextActive
                val phone = it.phone
                val website = it.website
                val openingHours = it.openingHours
                val fuelPrices = it.fuelPrices
                val address = it.address
                val canAddPoi = it.canAddPoi
                next.isEnabled = isNextActive
                previous.isEnabled = it.isPreviousActive

                // hideProgress also serves as the ready flag: for example, with hideProgress false
                // and canAddPoi true the spinner shows, the add button is gone and its panel is
                // visible.
                val isPoiReady: Boolean = it.hideProgress
                progressWrapper.visibility = if (isPoiReady) View.GONE else View.VISIBLE
                addToRoute.visibility =
                    if (isPoiReady && canAddPoi) View.VISIBLE else View.GONE
                addToRoutePanel.visibility = if (canAddPoi) View.VISIBLE else View.GONE

                panelTitle.text = it.name
                panelDescription.text = it.distanceTo
                it.icon?.let { icon -> panelIcon.setImageResource(icon) }
                // The bar itself only turns INVISIBLE, keeping its space, because its wrapper
                // above is already GONE when ready.
                progress.visibility =
                    if (isPoiReady) View.INVISIBLE else View.VISIBLE

                details.visibility = if (isPoiReady) View.VISIBLE else View.GONE

                // Cancelling first also stops a decode still running for the previous state.
                amenitiesJob?.cancel()
                amenitiesJob = lifecycleScope.launch {
                    // Here it is still the PoiState, because the launch block takes its scope as
                    // receiver, not as a parameter.
                    val namesAmenities: Set<String>? = it.amenitiesNumbers?.keys
                    // Amenities are shown only when at least one of the displayable items is present
                    if (namesAmenities != null && namesAmenities.intersect(AmenitiesView.itemsToShow).isNotEmpty()) {
                        amenities.setupAmenities(
                            AmenitiesView.AmenitiesModel(
                                amenitiesNumbers = it.amenitiesNumbers,
                                amenitiesOther = it.amenitiesOther,
                                paymentMethods = it.paymentMethods,
                                restaurants = it.restaurants?.map { item ->
                                    val name: String = item.name
                                    // map is inline, so the suspending decode may run inside it;
                                    // images are decoded one after another on Dispatchers.Default,
                                    // and a null string gives a null image.
                                    val encodedImage: String? = item.encodedImage
                                    RestaurantDecoded(
                                        name = name,
                                        image = encodedImage?.let { image ->
                                            withContext(Dispatchers.Default) {
                                                Base64ImageDecoder.decodeEncodedImage(image)
                                            }
                                        }
                                    )
                                },
                                shops = it.shops,
                            )
                        )
                        amenities.visibility = View.VISIBLE
                    } else {
                        amenities.visibility = View.GONE

                    }
                    // The callback is registered whether or not the amenities view is visible, and
                    // again on every PoiState.
                    amenities.onAdditionalInfo(viewModel::onAmenities)
                }

                // Each optional row hides its group and its divider together, so no divider is
                // left without a row; when the value is null the old text is kept but not seen.
                val isAddress = address != null
                addressGroup.visibility = if (isAddress) View.VISIBLE else View.GONE
                addressDiv.visibility = if (isAddress) View.VISIBLE else View.GONE
                if (address != null) {
                    addressText.text = address
                }
                // Unlike the other rows, a blank fuel string counts as absent: "" or "  " hides
                // the row.
                val isFuelPrice = fuelPrices.isNullOrBlank().not()
                fuelPriceGroup.visibility = if (isFuelPrice) View.VISIBLE else View.GONE
                fuelPriceDev.visibility = if (isFuelPrice) View.VISIBLE else View.GONE
                if (isFuelPrice) {
                    fuelPrice.text = fuelPrices
                }

                val isOpeningHours: Boolean = openingHours != null
                openingHoursGroup.visibility = if (isOpeningHours) View.VISIBLE else View.GONE
                openingHoursDiv.visibility = if (isOpeningHours) View.VISIBLE else View.GONE
                if (openingHours != null) {
                    openingHoursText.text = openingHours
                }

                // With openNow null neither label is changed, so both keep the visibility from the
                // last state that had one.
                it.openNow?.let { openNow ->
                    openNowText.visibility =
                        if (openNow) View.VISIBLE else View.GONE
                    closedNow.visibility =
                        if (!openNow) View.VISIBLE else View.GONE
                }

                val isWebsite: Boolean = website != null
                websiteGroup.visibility = if (isWebsite) View.VISIBLE else View.GONE
                websiteDiv.visibility = if (isWebsite) View.VISIBLE else View.GONE
                if (website != null) {
                    websiteText.text = website
                }

                val isPhone: Boolean = phone != null
                phoneGroup.visibility = if (isPhone) View.VISIBLE else View.GONE
                phoneDiv.visibility = if (isPhone) View.VISIBLE else View.GONE
                if (phone != null) {
                    phoneText.text = phone
                }
            }
            else -> Unit
        }
    }

    /**
     * Each tap listener runs in its own child coroutine so that none waits on another, and
     * coroutineScope keeps this call suspended while any of them is running.
     */
    override suspend fun onBindViews(): Unit = coroutineScope {
        launch {
            previous.clicks {
                val previousItemOverviewId = viewModel.previousItemOverviewId
                // The cast gives direct access to the mutable index, which the view model observes
                // through the same repository.
                val idRepository = previousItemOverviewId.idRepository as ItemOverviewIdRepositoryImpl
                val value = idRepository.values.value
                // Steps the shared index back by one, e.g. 3 becomes 2, and stays at 0 on the first
                // item; a null index restarts at 0.
                idRepository.values.value = if (value != null) maxOf(value - 1, 0) else 0
                previousItemOverviewId.logAnalyticEvent(RouteSummaryEvent.DetailPrevious)
            }
        }
        launch {
            next.clicks {
                val nextItemOverviewId = viewModel.nextItemOverviewId
                val idRepository = nextItemOverviewId.idRepository as ItemOverviewIdRepositoryImpl
                val value = idRepository.values.value
                // Steps the shared index forward by one, e.g. 3 becomes 4, and stays on the last
                // item of the list; a null index starts at 0.
                val lastIndex = get<ItemOverviewListUseCase.Load>().invoke().lastIndex
                idRepository.values.value = if (value != null) minOf(value + 1, lastIndex) else 0
                nextItemOverviewId.logAnalyticEvent(RouteSummaryEvent.DetailNext)
            }
        }
        launch {
            phoneGroup.clicks {
                // Taps are ignored unless the latest state is a PoiState carrying a phone model.
                val poiState = viewModel.last() as? State.PoiState ?: return@clicks
                val phone = poiState.phoneModel ?: return@clicks
                viewModel.dialPhone(phone)
            }
        }
        launch {
            websiteGroup.clicks {
                // Like the phone row, a tap without a PoiState or a website model does nothing.
                val poiState = viewModel.last() as? State.PoiState ?: return@clicks
                val source = poiState.websiteModel ?: return@clicks
                viewModel.openLink(source)
            }
        }
        // The call runs in viewModelScope, so adding to the route continues even if the fragment's
        // own scope ends first.
        launch { addToRoute.clicks { viewModel.viewModelScope.launch { viewModel.addToRoute() } } }
    }
}
