package trucker.feature.heads.up.dashboard.system

import android.widget.TextView
import androidx.core.view.isVisible
import com.truckersreport.hammer.R
import kotlin.io.bindView
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.feature.heads.up.dashboard.presentation.DashboardViewModel
import trucker.library.mvvm.system.BaseFragment

internal class DashboardFragment : BaseFragment<State, Event>(R.layout.heads_up_dashboard_fragment) {

  private val viewModel: DashboardViewModel by viewModel()

  private val distanceNumber: TextView by bindView(R.id.distance_number)
  private val distanceUnit: TextView by bindView(R.id.distance_unit)
  private val orientation: TextView by bindView(R.id.orientation)
  private val durationPrimary: TextView by bindView(R.id.duration_primary)
  private val durationSecondary: TextView by bindView(R.id.duration_secondary)

  /**
   * Only the first component of each emitted state is read, so every view below depends on the
   * dashboard alone.
   */
  override suspend fun onBindStates() = bindStates(viewModel) { (dashboard) ->
    when (dashboard) {
      is State.Dashboard.NoData -> {
        // The placeholder takes the distance slot; the other four views are hidden until data
        // arrives.
        distanceNumber.setText(R.string.heads_up_dashboard_placeholder)
        distanceUnit.isVisible = false
        orientation.isVisible = false
        durationPrimary.isVisible = false
        durationSecondary.isVisible = false
      }

      is State.Dashboard.DashboardData -> {
        distanceNumber.text = dashboard.distance.number
        distanceUnit.setTextOrInvisible(
          value = dashboard.distance.unit,
          holders = listOf(distanceNumber)
        )
        orientation.setTextOrInvisible(
          value = dashboard.orientation,
          arrow = dashboard.arrow,
          holders = listOf()
        )
        // With no eta, both duration views keep whatever they last showed: earlier text, or hidden
        // after NoData.
        dashboard.eta?.let { eta ->
          durationPrimary.setTextOrInvisible(
            value = eta.primary,
            holders = listOf()
          )
          durationSecondary.setTextOrInvisible(
            value = eta.secondary,
            holders = listOf(durationPrimary)
          )
        }
      }
    }
  }
}
