/*
 * Runs one of several fragment callbacks, picked by the id given at construction. The fragment's
 * viewModel is read on each call rather than stored. Ids 0 to 3 and any other id call into the
 * view model and return Unit, while id 4 returns a pixel size.
 */
package trucker.feature.discover.system

import androidx.lifecycle.viewModelScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.coroutines.launch
import trucker.feature.discover.presentation.DiscoverViewModelOnBack
import trucker.common.design.system.dpToIntPx

// Shared body of several fragment callbacks, chosen by id.
class DiscoverFragmentLambda0(
    private val fragment: DiscoverFragment,
    private val id: Int
) : Function0<Any> {
    /**
     * The return type is Any so that the same class can serve both the Unit callbacks and the Int
     * dimension lookup of id 4.
     */
    override operator fun invoke(): Any {
        return when (id) {
            0 -> {
                val mapContentSheetBehavior = fragment.mapContentSheetBehavior
                // The state is null when the fragment has no sheet behavior, and that case falls
                // through to clearMapContent.
                val state = mapContentSheetBehavior?.state
                // Go back only while the map content sheet is neither collapsed nor expanded.
                if (state != null && state != BottomSheetBehavior.STATE_COLLAPSED && state != BottomSheetBehavior.STATE_EXPANDED) {
                    val viewModel = fragment.viewModel
                    viewModel.viewModelScope.launch(block = DiscoverViewModelOnBack(viewModel, null, 0))
                } else {
                    fragment.viewModel.clearMapContent()
                }
                Unit
            }

            1 -> {
                fragment.viewModel.onCloseSelectionSheet()
                Unit
            }

            2 -> {
                fragment.viewModel.clearMapContent()
                Unit
            }

            3 -> {
                fragment.viewModel.onHidePoiDetail()
                Unit
            }

            // Id 4 turns 8 dp into whole pixels for the current resources and returns that Int
            // instead of Unit.
            4 -> fragment.resources.dpToIntPx(8)

            else -> {
                // Any id above 4 starts the same back coroutine as id 0 does while its sheet is
                // between collapsed and expanded.
                val viewModel = fragment.viewModel
                viewModel.viewModelScope.launch(block = DiscoverViewModelOnBack(viewModel, null, 0))
                Unit
            }
        }
    }
}
