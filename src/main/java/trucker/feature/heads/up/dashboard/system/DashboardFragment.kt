package trucker.feature.heads.up.dashboard.system

import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import com.truckersreport.hammer.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.feature.heads.up.dashboard.presentation.DashboardViewModel
import trucker.library.mvvm.system.BaseFragment
import trucker.library.mvvm.system.setTextText
import trucker.library.mvvm.system.textOf

internal class DashboardFragment : BaseFragment(R.layout.heads_up_dashboard_fragment) {

  private val viewModel: DashboardViewModel by viewModel()

  private val distanceNumber: TextView by bindView(R.id.distance_number)
  private val distanceUnit: TextView by bindView(R.id.distance_unit)
  private val orientation: TextView by bindView(R.id.orientation)
  private val durationPrimary: TextView by bindView(R.id.duration_primary)
  private val durationSecondary: TextView by bindView(R.id.duration_secondary)

  /**
   * Each view shows its own field of the state; the view model puts placeholders in the distance
   * and duration until data arrives.
   */
  override suspend fun onBindStates() = bindStates(viewModel) { dashboard ->
        distanceNumber.setTextText(dashboard.distanceNumber)
        distanceUnit.setTextOrInvisible(
          value = dashboard.distanceUnit,
          holders = listOf(distanceNumber)
        )
        orientation.setTextOrInvisible(
          value = dashboard.orientation,
          holders = listOf()
        )
          durationPrimary.setTextOrInvisible(
            value = requireContext().textOf(dashboard.durationPrimary),
            holders = listOf()
          )
          durationSecondary.setTextOrInvisible(
            value = dashboard.durationSecondary,
            holders = listOf(durationPrimary)
          )
  }
}

/**
 * Shows [value], or hides this view when there is none: it keeps its place (INVISIBLE) while one
 * of [holders], the views it stands beside, is shown, and gives it up (GONE) otherwise.
 */
private fun TextView.setTextOrInvisible(value: CharSequence?, holders: List<View>) {
  text = value
  visibility = when {
    value != null -> View.VISIBLE
    holders.any { it.isVisible } -> View.INVISIBLE
    else -> View.GONE
  }
}
