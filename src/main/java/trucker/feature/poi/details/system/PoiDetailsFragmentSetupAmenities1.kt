/*
 * Fills the amenities section for each Done state in a coroutine tied to the fragment's view
 * lifecycle, because decoding restaurant images suspends.
 */
package trucker.feature.poi.details.system

import android.view.View
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import trucker.feature.poi.details.presentation.PoiDetailsViewModel

internal fun PoiDetailsFragment.setupAmenities(state: PoiDetailsViewModel.State.Done) {
    viewLifecycleOwner.lifecycleScope.launch {
        amenities.apply {
            val amenitiesNumbers = state.amenitiesNumbers
            // The section counts as having amenities only if some key appears in
            // AmenitiesView.itemsToShow. A null map counts as none.
            val hasAmenities = amenitiesNumbers?.filter { el ->
                AmenitiesView.itemsToShow.contains(el.key)
            }?.any() ?: false
            // Restaurants are decoded one after another, each waiting for the previous decode.
            val restaurants = state.restaurants?.map { toDecoded(it) }?.toList()

            // Without amenities the view is only hidden, and its earlier content is kept.
            if (hasAmenities) {
                setupAmenities(
                        model = AmenitiesView.AmenitiesModel(
                                amenitiesNumbers = amenitiesNumbers,
                                amenitiesOther = state.amenitiesOther,
                                paymentMethods = state.paymentMethods,
                                restaurants = restaurants,
                                shops = state.shops
                        )
                )
            }

            visibility = if (hasAmenities) {
                View.VISIBLE
            } else {
                View.GONE
            }

            // The listener is registered for every Done state, whether or not the section is
            // visible.
            onAdditionalInfo(viewModel::onAmenities)
        }
    }
}
