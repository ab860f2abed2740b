/*
 * Turns each observed alternative-route offer into UI state: an available route becomes formatted
 * ETA, travel time and distance plus a reject label, and anything else becomes None. createStates
 * hands each Available state to withAutoClose, which reissues it once per second with a shrinking
 * countdown and, at zero, calls the reject use case itself. onAccept and onReject call the use
 * cases directly.
 */
package trucker.feature.guidance.presentation

import com.truckersreport.hammer.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.transformLatest
import org.threeten.bp.Duration
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import trucker.common.guidance.model.AlternativeRoute
import trucker.common.route.model.Route
import trucker.common.unit.presentation.DistanceFormat
import trucker.common.unit.presentation.EtaFormat
import trucker.common.unit.presentation.TtaFormat
import trucker.feature.guidance.dashboard.domain.DashboardUseCase
import trucker.feature.guidance.domain.AlternativeRouteUseCase
import trucker.library.mvvm.presentation.StreamingViewModel
import trucker.library.mvvm.presentation.ViewModelState
import trucker.library.text.system.ResourceStringFormat

internal class AlternativeRouteViewModel(
    private val observeAlternativeRoute: AlternativeRouteUseCase.Observe,
    private val loadDestinationDashboard: DashboardUseCase.LoadDestination,
    private val etaFormat: EtaFormat,
    private val ttaFormat: TtaFormat,
    private val distanceFormat: DistanceFormat,
    private val stringFormat: ResourceStringFormat,
    private val accept: AlternativeRouteUseCase.Accept,
    private val reject: AlternativeRouteUseCase.Reject
) : StreamingViewModel<AlternativeRouteViewModel.State>() {
    /**
     * No offer (None) maps to None; each new route restarts the countdown because transformLatest
     * cancels the previous one.
     */
    override fun createStates(): Flow<State> {
        return observeAlternativeRoute()
            .map { next ->
                (next as? AlternativeRoute.Available)?.route?.let { route ->
                    val eta = etaFormat.format(route.eta).time
                    // The first reject label shows the full 300 seconds, which is also the first
                    // value withAutoClose emits.
                    State.Available(
                        eta = eta ?: "--",
                        tta = ttaFormat.format(route.tta).all,
                        distance = distanceFormat.format(route.distance).all,
                        reject = formatRejectIn(DURATION_THRESHOLD.seconds.toInt()),
                        route = route
                    )
                } ?: State.None
            }
            .transformLatest { state ->
                when (state) {
                    is State.Available -> emitAll(withAutoClose(state))
                    State.None -> emit(state)
                }
            }
    }

    // Counts down the rejection time and rejects the alternative route when it runs out
    private fun withAutoClose(state: State.Available): Flow<State> {
        // A 5-minute threshold gives total 300, so the loop emits elapsed 0 through 300, which is
        // 301 ticks one second apart.
        val total = DURATION_THRESHOLD.seconds.toInt()
        return flow {
            // At elapsed 300 the remaining time is 0. reject runs before the map turns that tick
            // into None, and the flow then waits one more second before it completes.
            for (elapsed in 0..total) {
                emit(elapsed)
                delay(1_000)
            }
        }
            .map { elapsed -> total - elapsed }
            .onEach { remaining -> if (remaining <= 0) reject(Unit) }
            .map { remaining ->
                if (remaining > 0) state.copy(reject = formatRejectIn(remaining)) else State.None
            }
            .distinctUntilChanged()
    }

    fun onAccept(route: Route) {
        // This runs in viewModelScope, so the call is cancelled if the view model is cleared
        // first.
        viewModelScope.launch { accept(route) }
    }

    fun onReject() {
        viewModelScope.launch { reject(Unit) }
    }

    /**
     * For 42, this gives the route_alternative_ignore string followed by " (42s)".
     */
    fun formatRejectIn(duration: Int): String =
        stringFormat.getString(R.string.route_alternative_ignore) + " (${duration}s)"

    /**
     * visible is true only for Available, so the UI can read it without checking the subtype.
     */
    sealed class State(val visible: Boolean) : ViewModelState {
        data class Available(
            val eta: String,
            val tta: String?,
            val distance: String?,
            val reject: String,
            val route: Route
        ) : State(true)

        data object None : State(false)
    }

    companion object {
        private val DURATION_THRESHOLD: Duration = Duration.ofMinutes(5)
    }
}
