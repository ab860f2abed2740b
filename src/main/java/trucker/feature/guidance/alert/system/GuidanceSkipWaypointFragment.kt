/*
 * Builds a row with the waypoint label and the skip and keep buttons in code. On each state from
 * GuidanceSkipWaypointViewModel it sets the row's visibility, the label text and the button
 * callbacks. Each callback hands the state's waypoint item to skip or ignore.
 */
package trucker.feature.guidance.alert.system

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import com.truckersreport.hammer.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.feature.guidance.alert.presentation.GuidanceSkipWaypointViewModel
import trucker.library.mvvm.system.BaseFragment

/**
 * The banner of guidance_skip_waypoint_container when a waypoint comes near: its number and name,
 * "skip" (not for the last waypoint) and "keep". Its views are built here (no layout of its own).
 */
class GuidanceSkipWaypointFragment : BaseFragment(0) {
    val viewModel: GuidanceSkipWaypointViewModel by viewModel()

    private lateinit var name: TextView
    private lateinit var skip: Button
    private lateinit var keep: Button

    /**
     * The views are stored in lateinit fields here, so onBindStates must only run after
     * onCreateView has built them.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        name = TextView(context)
        skip = Button(context).apply { setText(R.string.guidance_skip_waypoint_skip) }
        keep = Button(context).apply { setText(R.string.guidance_skip_waypoint_keep) }
        return LinearLayout(context).apply {
            addView(name, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            addView(skip)
            addView(keep)
        }
    }

    override suspend fun onBindStates() {
        bindStates(viewModel) { state ->
            requireView().isVisible = state.panelVisible
            // listOfNotNull drops the missing parts. Number "2" with name "Depot" gives "2 Depot",
            // number "2" with no name gives "2", and neither gives an empty label.
            name.text = listOfNotNull(state.waypointNumber, state.waypointName).joinToString(" ")
            skip.isVisible = !state.lastWaypoint
            // When the state has no waypoint item, the bind block ends here. The buttons then keep
            // whatever listeners an earlier state gave them.
            val item = state.waypointItem ?: return@bindStates
            skip.setOnClickListener { viewModel.skip(item) }
            keep.setOnClickListener { viewModel.ignore(item) }
        }
    }
}
