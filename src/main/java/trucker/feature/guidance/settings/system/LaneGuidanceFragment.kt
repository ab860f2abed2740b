/*
 * Shows the lane guidance arrows as a list. The list and its adapter are set up once with 8 dp
 * spacing, no item animator, and an INVISIBLE start. Each state then either submits its arrows and
 * shows the list, or clears the list and hides it.
 */
package trucker.feature.guidance.settings.system

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.truckersreport.hammer.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.common.design.system.dpToPx
import trucker.feature.poi.reviews.system.configureAsPhotoList
import trucker.feature.guidance.settings.presentation.LaneGuidanceViewModel
import trucker.library.mvvm.system.BaseFragment
import trucker.library.mvvm.system.bindView
import trucker.library.mvvm.system.EqualsDiffCallback

class LaneGuidanceFragment : BaseFragment(R.layout.lane_guidance_fragment) {

    private val viewModel: LaneGuidanceViewModel by viewModel()

    private val arrows by bindView<RecyclerView>(R.id.arrows_list)

    override suspend fun onBindStates() = bindStates(viewModel) { lanesState ->
        when {
            // The cast relies on the LaneGuidanceAdapter installed in onInitializeViews; the
            // adapter diffs each new arrow list by equality.
            lanesState.arrows.isNotEmpty() -> {
                arrows.visibility = View.VISIBLE
                (arrows.adapter as LaneGuidanceAdapter).submitList(lanesState.arrows)
            }

            else -> {
                (arrows.adapter as LaneGuidanceAdapter).submitList(emptyList())
                // INVISIBLE rather than GONE keeps the list's space in the layout; the empty list
                // submitted just before clears old arrows.
                arrows.visibility = View.INVISIBLE
            }
        }
    }

    override fun onInitializeViews() {

        val adapter = LaneGuidanceAdapter(EqualsDiffCallback<LaneGuidanceViewModel.State.Arrow>())


        arrows.configureAsPhotoList(adapter, requireContext().dpToPx(8))
        // Without an item animator, arrow changes appear at once with no change animations.
        arrows.itemAnimator = null
        arrows.visibility = View.INVISIBLE
    }
}
