/*
 * Shows a place's details in a bottom sheet: it draws each state that PoiDetailsViewModel emits
 * and sends taps back to the view model. onBindStates redraws on every state. Loading and Error
 * only switch the progress container, while Done fills the header, buttons, detail rows, rating
 * stars and reviews, then passes the amenities to setupAmenities. onBindViews wires the click
 * listeners. Close and Save first hide the sheet through setBehaviorState, which finds the
 * BottomSheetBehavior on the parent of the root scroll view. toDecoded turns a restaurant's
 * encoded image into a bitmap off the main thread for the amenities section.
 */
package trucker.feature.poi.details.system

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.viewModelScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.truckersreport.hammer.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.common.discover.model.DiscoverBottomSheetMode
import trucker.common.discover.model.DiscoverMode
import trucker.common.place.system.Base64ImageDecoder
import trucker.feature.poi.details.model.RestaurantEncoded
import trucker.feature.poi.details.presentation.PoiDetailsViewModel
import trucker.feature.poi.reviews.model.PoiReviewsMode
import trucker.library.mvvm.system.BaseFragment
import trucker.library.mvvm.system.bindView

class PoiDetailsFragment : BaseFragment(R.layout.poi_detail_fragment) {
    /**
     * Internal rather than private because the setupAmenities extension function registers
     * viewModel::onAmenities.
     */
    internal val viewModel: PoiDetailsViewModel by viewModel()
    private val close: Button by bindView(R.id.close_poi_detail, this)
    private val name: TextView by bindView(R.id.name_poi_detail, this)
    private val routeInfo: TextView by bindView(R.id.route_info_poi_detail, this)
    private val call: Button by bindView(R.id.call_poi_detail, this)
    private val navigate: Button by bindView(R.id.navigate_poi_detail, this)
    private val navigateProgress: ProgressBar by bindView(R.id.navigate_poi_detail_progress, this)
    internal val details: LinearLayout by bindView(R.id.details, this)
    private val save: Button by bindView(R.id.save_poi_detail, this)
    private val remove: Button by bindView(R.id.remove_poi_detail, this)
    private val exit: TextView by bindView(R.id.exit_poi, this)

    /**
     * Internal so the setupAmenities extension function can fill and hide this view.
     */
    internal val amenities: AmenitiesView by bindView(R.id.amenities_poi_detail, this)
    private val userPhotos: UserPhotosView by bindView(R.id.user_photos, this)
    private val mainIcon: ImageView by bindView(R.id.poi_top_icon, this)

    private val fuelPriceGroup: LinearLayout by bindView(R.id.fuel_price_group, this)
    private val fuelPriceDiv: View by bindView(R.id.fuel_price_divider, this)
    private val fuelPrice: TextView by bindView(R.id.fuel_price_label, this)

    private val openingHoursGroup: LinearLayout by bindView(R.id.opening_hours_group, this)
    private val openingHoursDiv: View by bindView(R.id.opening_hours_divider, this)
    private val openingHours: TextView by bindView(R.id.opening_hours, this)
    private val openNow: TextView by bindView(R.id.open_now, this)
    private val closedNow: TextView by bindView(R.id.close_now, this)

    private val phoneGroup: LinearLayout by bindView(R.id.phone_group, this)
    private val phoneDiv: View by bindView(R.id.phone_divider, this)
    private val phone: TextView by bindView(R.id.phone, this)

    private val emailGroup: LinearLayout by bindView(R.id.email_group, this)
    private val emailDiv: View by bindView(R.id.email_divider, this)
    private val email: TextView by bindView(R.id.email, this)

    private val addressGroup: LinearLayout by bindView(R.id.address_group, this)
    private val addressDiv: View by bindView(R.id.address_divider, this)
    private val address: TextView by bindView(R.id.address, this)

    private val websiteGroup: LinearLayout by bindView(R.id.website_group, this)
    private val websiteDiv: View by bindView(R.id.website_divider, this)
    private val website: TextView by bindView(R.id.website, this)

    internal val progressWrapper: FrameLayout by bindView(R.id.progress_container, this)
    private val progress: ProgressBar by bindView(R.id.poi_progress, this)
    private val error: TextView by bindView(R.id.error_label, this)

    private val addReview: LinearLayout by bindView(R.id.add_review, this)
    private val addReviewStars: LinearLayout by bindView(R.id.add_review_stars, this)
    private val parkingStatus: ViewGroup by bindView(R.id.parking_status_holder, this)
    private val weighStationStatus: ViewGroup by bindView(R.id.weigh_station_status_holder, this)
    private val reviewsList: LinearLayout by bindView(R.id.reviews_list_holder_poi_detail, this)
    private val reviewsListDiv: View by bindView(R.id.reviews_list_divider, this)
    private val addReviewDiv: View by bindView(R.id.add_review_divider, this)
    private val detailsDiv: View by bindView(R.id.details_divider, this)
    private val openAllReviews: Button by bindView(R.id.see_all_reviews_poi_detail, this)

    /**
     * Loading and Error show the progress container; a Done state fills every section, hiding
     * the ones the place has no data for.
     */
    override suspend fun onBindStates() = bindStates(viewModel) { state ->
        progressWrapper.isVisible = state !is PoiDetailsViewModel.State.Done
        // Within the container, Loading shows only the spinner and Error shows only the message
        // label.
        progress.isVisible = state is PoiDetailsViewModel.State.Loading
        error.isVisible = state is PoiDetailsViewModel.State.Error
        // errorId is a string resource id, so setText resolves it against the app's resources.
        if (state is PoiDetailsViewModel.State.Error) error.setText(state.errorId)
        if (state is PoiDetailsViewModel.State.Done) {
            name.text = state.name
            // Null parts are dropped before joining. Distance "A" with tta "B" gives "A · B",
            // distance "A" alone gives "A", and both null give "", which hides the row.
            val info = listOfNotNull(state.distance, state.tta).joinToString(" · ")
            routeInfo.text = info
            routeInfo.isVisible = info.isNotEmpty()
            // A null icon leaves the previous image in place, but the next line hides the view.
            state.mainIconRes?.let { mainIcon.setImageResource(it) }
            mainIcon.isVisible = state.mainIconRes != null
            close.isVisible = state.closeVisible
            call.isVisible = state.callVisible
            save.isVisible = state.saveVisible
            remove.isVisible = state.removeVisible
            navigate.setText(state.navigateText)
            // The button is enabled only while the status is Available. The spinner shows only
            // while it is Loading. Any other status leaves the button disabled with no spinner.
            navigate.isEnabled = state.addWaypointStatus == PoiDetailsViewModel.State.AddWaypointStatus.Available
            navigateProgress.isVisible = state.addWaypointStatus == PoiDetailsViewModel.State.AddWaypointStatus.Loading
            exit.text = state.exit
            exit.isVisible = state.exit != null
            details.isVisible = !state.hideDetails
            detailsDiv.isVisible = !state.hideDetails
            showRow(fuelPriceGroup, fuelPriceDiv, fuelPrice, state.fuelPrices)
            showRow(openingHoursGroup, openingHoursDiv, openingHours, state.openingHours)
            // openNow is a nullable flag: true shows "open", false shows "closed", and null hides
            // both labels.
            openNow.isVisible = state.openNow == true
            closedNow.isVisible = state.openNow == false
            showRow(phoneGroup, phoneDiv, phone, state.phone)
            showRow(emailGroup, emailDiv, email, state.email)
            showRow(addressGroup, addressDiv, address, state.address)
            showRow(websiteGroup, websiteDiv, website, state.website)
            // Null entries are dropped, so the photo view gets only real images.
            userPhotos.setImages(state.userPhotos.filterNotNull())
            // The stars show the place's rating until the user taps one to write a review.
            addReviewStars.children.forEachIndexed { index, star ->
                val color = state.ratingColors?.getOrNull(index) ?: R.color.ratingNormal
                (star as? ImageView)?.setColorFilter(requireContext().getColor(color))
            }
            reviewsList.isVisible = state.showReviews
            reviewsListDiv.isVisible = state.showReviews
            openAllReviews.isVisible = state.showReviews
            setupAmenities(state)
        }
    }

    /** A details row is shown only when it has a text. */
    private fun showRow(group: View, divider: View, label: TextView, text: String?) {
        // A blank text hides the row just as null does, yet the label is still set to that text.
        group.isVisible = !text.isNullOrBlank()
        divider.isVisible = !text.isNullOrBlank()
        label.text = text
    }

    override suspend fun onBindViews() {
        // One lambda is shared, so the call button and a tap on the phone row do the same thing.
        val onCall: (View) -> Unit = { viewModel.onCall() }
        call.setOnClickListener(onCall)
        phoneGroup.setOnClickListener(onCall)
        close.setOnClickListener {
            // The sheet is hidden before the view model is updated. In Search mode the detail is
            // kept and only the sheet state is stored as POI_HIDDEN. In every other mode the
            // detail is cleared.
            setBehaviorState(BottomSheetBehavior.STATE_HIDDEN)
            if (viewModel.loadDiscoverMode() !is DiscoverMode.Search) {
                viewModel.clearPoiDetail()
            } else {
                viewModel.storeSheetState(DiscoverBottomSheetMode.POI_HIDDEN)
            }
        }
        save.setOnClickListener {
            setBehaviorState(BottomSheetBehavior.STATE_HIDDEN)
            // onSave runs in viewModelScope, which outlives the fragment's view, so hiding the
            // sheet first does not cancel the save.
            viewModel.viewModelScope.launch { viewModel.onSave() }
        }
        remove.setOnClickListener {
            viewModel.viewModelScope.launch { viewModel.onRemove() }
        }
        navigate.setOnClickListener {
            viewModel.viewModelScope.launch { viewModel.navigate() }
        }
        websiteGroup.setOnClickListener {
            // This does nothing when no state has been stored yet or the state has no website
            // model.
            viewModel.lastState?.websiteModel?.let {
                viewModel.openLink(it)
            }
        }
        // Star n (1-based) opens the review screen preselected with n stars
        addReviewStars.children
                .forEachIndexed { index, child ->
                    child.setOnClickListener {
                        // The index counts every child of the stars row, including any child that
                        // is not an ImageView.
                        viewModel.goToPoiReview(index + 1)
                    }
                }
        openAllReviews.setOnClickListener {
            // The list mode is stored before goToAllReviews is called.
            viewModel.storeReviewListMode(PoiReviewsMode.FULL_LIST)
            viewModel.goToAllReviews()
        }
    }
    
    private fun setBehaviorState(state: Int) {
        // The behavior is looked up on the parent of the root NestedScrollView, which is tried
        // first as a ConstraintLayout and then as a FrameLayout. If the root is not a
        // NestedScrollView, or its parent is neither type, the method returns without doing
        // anything. BottomSheetBehavior.from throws if the matched parent carries no
        // BottomSheetBehavior.
        val behavior: BottomSheetBehavior<*> = ((view as? NestedScrollView)?.parent as? ConstraintLayout)?.let {
            BottomSheetBehavior.from(it)
        } ?: ((view as? NestedScrollView)?.parent as? FrameLayout)?.let {
            BottomSheetBehavior.from(it)
        } ?: return

        // A sheet that is not hideable keeps its current state, so Close and Save then leave it as
        // it is.
        if (behavior.isHideable) {
            behavior.state = state
        }
    }

    /**
     * Internal so the setupAmenities extension can call it. The name is passed through unchanged,
     * and a null encodedImage gives a null image. Decoding runs on Dispatchers.Default. The SVG
     * decoder is tried first, with any exception caught by runCatching, and tryToGetBitmapAgain is
     * used whenever that first attempt throws or returns null.
     */
    internal suspend fun toDecoded(rest: RestaurantEncoded) = RestaurantDecoded(
        name = rest.name,
        image = rest.encodedImage?.let {
            withContext(Dispatchers.Default) {
                runCatching { Base64ImageDecoder.getBitmapFromEncodedSVG(it) }.getOrNull()
                    ?: Base64ImageDecoder.tryToGetBitmapAgain(it)
            }
        })
}
