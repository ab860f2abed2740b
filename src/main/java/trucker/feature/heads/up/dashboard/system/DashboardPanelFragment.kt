package trucker.feature.heads.up.dashboard.system

import android.widget.TextView
import com.truckersreport.hammer.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.feature.heads.up.dashboard.presentation.DashboardViewModel
import trucker.library.mvvm.system.BaseFragment
import trucker.library.mvvm.system.setTextOrGone
import trucker.library.mvvm.system.setTextText

/**
 * The heads-up dashboard panel (R.id.dashboard): distance and time since the screen opened and the
 * compass point, from DashboardViewModel's state. DashboardFragment.kt, written against another
 * state (NoData/DashboardData with eta and arrow), stays out of the build.
 */
internal class DashboardPanelFragment : BaseFragment(R.layout.heads_up_dashboard_fragment) {

    private val viewModel: DashboardViewModel by viewModel()

    private val distanceNumber: TextView by bindView(R.id.distance_number)
    private val distanceUnit: TextView by bindView(R.id.distance_unit)
    private val orientation: TextView by bindView(R.id.orientation)
    private val durationPrimary: TextView by bindView(R.id.duration_primary)
    private val durationSecondary: TextView by bindView(R.id.duration_secondary)

    // A missing unit, compass point or minutes part hides its view.
    override suspend fun onBindStates() = bindStates(viewModel) { state ->
        distanceNumber.setTextText(state.distanceNumber)
        distanceUnit.setTextOrGone(state.distanceUnit)
        orientation.setTextOrGone(state.orientation)
        durationPrimary.setTextText(state.durationPrimary)
        durationSecondary.setTextOrGone(state.durationSecondary)
    }
}
