/*
 * Shows a Street View panorama for a place. The toolbar gets a back button. Each state from the
 * view model moves the embedded panorama to that state's coordinate. The back action calls
 * closeStreetView on the view model.
 */
package trucker.feature.place.refinement.system

import androidx.appcompat.widget.Toolbar

import com.truckersreport.hammer.R

import org.koin.androidx.viewmodel.ext.android.viewModel
import com.google.android.gms.maps.model.LatLng

import trucker.common.maps.system.GoogleStreetViewFragment
import trucker.feature.place.refinement.presentation.PlaceStreetViewViewModel
import trucker.library.mvvm.system.BaseFragment

class PlaceStreetViewFragment : BaseFragment(R.layout.place_street_view_fragment) {
    private val viewModel: PlaceStreetViewViewModel by viewModel()
    private val toolbar by bindView<Toolbar>(R.id.toolbar)
    private val streetViewFragment by bindFragment<GoogleStreetViewFragment>(R.id.street_view)

    override fun onInitializeViews() {
        toolbar.configureBack()
    }

    override suspend fun onBindStates() {
        // The panorama is fetched asynchronously for every state, so its position is set only once
        // the embedded fragment has the panorama ready. The coordinate's latitude and longitude
        // are turned into a Maps LatLng.
        bindStates(viewModel) { state ->
            streetViewFragment.getStreetViewPanoramaAsync { panorama ->
                panorama.setPosition(LatLng(state.coordinate.latitude, state.coordinate.longitude))
            }
        }
    }

    override suspend fun onBindViews() {
        configureBackAction {
            // The coordinate is cleared before navigating back.
            viewModel.closeStreetView()
        }
    }
}
