/*
 * Turns the dashboard and orientation use-case streams into display state for the heads-up screen.
 * The state starts with placeholder resource texts and with no unit or orientation. Start is
 * called once, then both streams are collected in viewModelScope and stop when the view model is
 * cleared. Each emission is formatted and written through reduce, which changes only the fields
 * that belong to that stream.
 */
package trucker.feature.heads.up.dashboard.presentation

import androidx.lifecycle.viewModelScope
import com.truckersreport.hammer.R
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import trucker.common.unit.presentation.DistanceFormat
import trucker.common.unit.presentation.DurationFormat
import trucker.feature.heads.up.dashboard.domain.DashboardUseCase
import trucker.library.mvvm.presentation.ReducingViewModel
import trucker.library.mvvm.presentation.ViewModelState
import trucker.library.text.model.Text

internal class DashboardViewModel(
    private val distanceFormat: DistanceFormat,
    private val durationFormat: DurationFormat,
    private val orientationFormat: OrientationFormat,
    dashboard: DashboardUseCase.ObserveDashboard,
    orientation: DashboardUseCase.ObserveOrientation,
    start: DashboardUseCase.Start
) : ReducingViewModel<DashboardViewModel.State>(
    DashboardViewModel.State(
        distanceNumber = Text.Resource(R.string.dashboard_missing_distance, emptyList()),
        orientation = null,
        distanceUnit = null,
        durationPrimary = Text.Resource(R.string.dashboard_missing_duration, emptyList()),
        durationSecondary = null
    )
) {

    init {
        // This call runs before either stream is launched.
        start(Unit)

        dashboard(Unit).onEach { value ->
            val distance = distanceFormat.format(value.distance)
            val duration = durationFormat.format(value.duration)
            reduce {
                // When hours are present, the primary text shows the hours and the secondary text
                // shows the minutes, so 2 hours and 15 minutes gives 2 and 15. Without hours, the
                // minutes move to the primary text and the secondary text becomes null.
                it.copy(
                    distanceNumber = Text.Chars(distance.number),
                    distanceUnit = distance.unit,
                    durationPrimary = Text.Chars(duration.hours ?: duration.minutes),
                    durationSecondary = duration.hours?.let { duration.minutes }
                )
            }
        }.launchIn(viewModelScope)

        orientation(Unit).onEach { value ->
            reduce { it.copy(orientation = orientationFormat.format(value)) }
        }.launchIn(viewModelScope)
    }

    data class State(
        val distanceNumber: Text,
        val distanceUnit: String?,
        val orientation: String?,
        val durationPrimary: Text,
        val durationSecondary: String?,
    ) : ViewModelState
}
