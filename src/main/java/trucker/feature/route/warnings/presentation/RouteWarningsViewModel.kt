/*
 * Turns the stored "show route warnings" flag and the set of enabled warnings into one list of
 * screen rows, and passes user toggles on to use cases. When either stream emits, combine rebuilds
 * the whole State: the master switch first, then, only while showing is on, a red category header
 * and one switch per warning type. The toggle handlers change nothing locally; new values reach
 * the screen only when they come back through the observed streams.
 */
package trucker.feature.route.warnings.presentation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope
import trucker.feature.route.warnings.domain.RouteWarningsUseCase
import trucker.feature.route.warnings.model.RouteWarning
import trucker.library.mvvm.presentation.StreamingViewModel
import trucker.library.mvvm.presentation.ViewModelState
import com.truckersreport.hammer.R

class RouteWarningsViewModel(
    val observeShow: RouteWarningsUseCase.ObserveShow,
    val storeShow: RouteWarningsUseCase.StoreShow,
    val observe: RouteWarningsUseCase.Observe,
    val enable: RouteWarningsUseCase.Enable,
    val disable: RouteWarningsUseCase.Disable,
) : StreamingViewModel<RouteWarningsViewModel.State>() {

    /**
     * combine waits until both flows have emitted once, then emits again on every emission from
     * either, so no rows appear before both values are known.
     */
    override fun createStates(): Flow<State> = combine(observeShow(), observe()) { show, warnings ->
        State(
            buildList {
                add(State.Row.ShowRouteWarningsSwitch(enabled = show))
                // With show false the list holds only the master switch, and no warning is
                // disabled, so turning it back on brings back the previous selection.
                if (show) {
                    add(
                        State.Row.Category(
                            label = R.string.government_warnings,
                            color = android.R.color.holo_red_dark,
                        )
                    )
                    // Only the last warning gets no divider: with 3 warnings, indexes 0 and 1 show
                    // one and 2 does not. Every warning type has a switch; it is on when the set holds it.
                    RouteWarning.entries.forEachIndexed { index , warning ->
                        add(
                            State.Row.RouteWarningSwitch(
                                label = warning.label,
                                warning = warning,
                                showDivider = index + 1 < RouteWarning.entries.size,
                                enabled = warning in warnings,
                                blocked = false,
                            )
                        )
                    }
                }
            }
        )
    }

    /**
     * Returns the launched Job; the switch reflects the new value only after observeShow emits it.
     */
    fun showChanged(show: Boolean) = viewModelScope.launch { storeShow.invoke(show) }

    /**
     * The switch position picks Enable or Disable, and the row updates once observe emits the
     * changed set.
     */
    fun warningChanged(warning: RouteWarning, enabled: Boolean) =
        viewModelScope.launch { if (enabled) enable.invoke(warning) else disable.invoke(warning) }

    data class State(
        val rows: List<Row>,
    ) : ViewModelState {

        sealed interface Row {

            data class ShowRouteWarningsSwitch(
                val label: Int = R.string.show_route_warnings,
                val enabled: Boolean,
            ) : Row

            data class Category(
                val label: Int,
                val color: Int,
            ) : Row

            data class RouteWarningSwitch(
                val label: Int,
                val warning: RouteWarning,
                val showDivider: Boolean,
                val enabled: Boolean,
                val blocked: Boolean,
            ) : Row

        }

    }

}
