/*
 * Turns a route calculation into the states a calculation screen shows. createStates combines the
 * calculation progress, a one-second stage timer, the avoid settings, the route details and the
 * report progress. The first checkerCounter timer ticks always give Progress; after that the
 * calculation result chooses between Progress, Error and Done. Done derives restriction distances
 * from the first route detail, and the state property maps each State to a
 * RouteCalculationStateScheme with at most three restriction lines. Error side effects run once
 * per distinct error object, tracked through handledCalculationError.
 */
package trucker.feature.route.calculation.presentation

import androidx.annotation.StringRes
import androidx.lifecycle.viewModelScope

import trucker.common.route.model.RouteRestriction

import com.truckersreport.hammer.R

import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

import trucker.common.android.domain.AppUseCase
import trucker.common.offline.domain.OfflineMapsUseCase
import trucker.common.route.logger.domain.RouteStageUseCase
import trucker.common.route.model.CalculatedRouteTruckRestrictions
import trucker.common.route.model.RouteDetail
import trucker.common.route.model.Routing
import trucker.common.unit.model.Distance
import trucker.common.unit.presentation.DistanceFormat
import trucker.feature.route.calculation.domain.RouteCalculationSummaryUseCase
import trucker.feature.route.calculation.domain.RouteCalculationUseCase
import trucker.feature.route.calculation.domain.RouteDetailUseCase
import trucker.feature.route.calculation.model.ErrorFallback
import trucker.feature.route.calculation.model.ErrorKind
import trucker.feature.route.calculation.model.RouteCalculationEvent
import trucker.feature.route.calculation.model.RouteCalculationProgress
import trucker.feature.route.calculation.model.RouteReportProgress
import trucker.feature.route.settings.domain.AvoidUseCase
import trucker.library.mvvm.presentation.StreamingViewModel
import trucker.library.mvvm.presentation.ViewModelState
import trucker.library.text.model.Text
import trucker.library.text.system.ResourceStringFormat

internal class RouteCalculationViewModel(
    private val observeRouteCalculation: RouteCalculationUseCase.Observe,
    private val observeRouteDetails: RouteDetailUseCase.Observe,
    private val observeAvoidRoute: AvoidUseCase.Observe,
    private val distanceFormat: DistanceFormat,
    private val stringFormat: ResourceStringFormat,
    val confirmRoute: RouteCalculationSummaryUseCase.ConfirmRoute,
    private val close: RouteCalculationSummaryUseCase.Close,
    val routePlannedStage: RouteStageUseCase.RoutePlanned,
    private val updateMaps: OfflineMapsUseCase.UpdateMaps,
    private val logRouteCalculationError: RouteCalculationUseCase.LogRouteCalculationError,
    private val observeRouteReportProgress: RouteCalculationUseCase.ObserveRouteReportProgress,
    val restartApp: AppUseCase.RestartApp,
    subscribe: RouteCalculationUseCase.CheckForceSubscribe,
) : StreamingViewModel<RouteCalculationViewModel.State>() {

    /**
     * States built by createStates. None covers a calculation progress that is neither Loading,
     * Error nor Done once the timer has passed its checker stages.
     */
    sealed interface State : ViewModelState {
        data object None : State
        /**
         * Ranges from 0 to checkerCounter. The value checkerCounter is shown while loading or for
         * ROUTE_VIOLATES_OPTIONS.
         */
        data class Progress(
            val progressStageIndex: Int,
        ) : State

        /**
         * routeReportId is null unless report progress is an Error. showRestart is false when
         * there is no report error.
         */
        data class Error(
            val routeReportId: Text?,
            val kind: ErrorKind,
            val errorFallback: ErrorFallback,
            val showRestart: Boolean,
        ) : State

        /**
         * Carries the formatters and the avoid set because its properties are computed when it is
         * constructed. Null details make every restriction distance null.
         */
        data class Done(
            val calculationDone: RouteCalculationProgress.Done,
            private val distanceFormat: DistanceFormat,
            private val stringFormat: ResourceStringFormat,
            private val avoidRoute: Set<Routing.Avoid>,
            val details: List<RouteDetail>?,
            val routeReportId: Text?,
        ) : State {

            /**
             * Null when the first route detail has no toll road restriction, when the avoid set
             * lacks TOLL, or when the distance formats to "0". The tunnel, highway and unpaved
             * properties follow the same pattern with their own avoid option.
             */
            val tollRoads = details.routeAvoid(CalculatedRouteTruckRestrictions.TOLL_ROAD)
                ?.takeIf {
                    avoidRoute.contains(Routing.Avoid.TOLL)
                }
                ?.format(R.string.route_calculation_toll_routes)

            val unpavedRoads = details.routeAvoid(CalculatedRouteTruckRestrictions.UNPAVED_ROAD)
                ?.takeIf {
                    avoidRoute.contains(Routing.Avoid.DIRT_ROAD)
                }
                ?.format(R.string.route_calculation_unpaved_routes)

            val tunnels = details.routeAvoid(CalculatedRouteTruckRestrictions.TUNNEL)
                ?.takeIf {
                    avoidRoute.contains(Routing.Avoid.TUNNEL)
                }
                ?.format(R.string.route_calculation_tunnels)

            val highways = details.routeAvoid(CalculatedRouteTruckRestrictions.HIGHWAY)
                ?.takeIf {
                    avoidRoute.contains(Routing.Avoid.HIGHWAY)
                }
                ?.format(R.string.route_calculation_highways)

            /**
             * Not gated by the avoid set. Both truck restriction kinds are added, with a missing
             * kind counted as 0: for example, 1200 m of DIR_NO_TRUCKS and 300 m of
             * TRUCK_NO_THROUGH give 1500 m. The result is null only when format sees the number
             * "0".
             */
            val truckRestriction = details.routeAvoid(CalculatedRouteTruckRestrictions.DIR_NO_TRUCKS)
                .sum(details.routeAvoid(CalculatedRouteTruckRestrictions.TRUCK_NO_THROUGH))
                .format(R.string.route_calculation_truck_restricted_roads)

            /**
             * NO_INTERNET counts as SAFE, so its restriction lines get the orange colour in state.
             */
            val routeSafety: RouteSafety = when (calculationDone.fallbackUsed) {
                ErrorFallback.NONE,
                ErrorFallback.NO_INTERNET,
                -> RouteSafety.SAFE

                ErrorFallback.UNPAVED_ROADS_INCLUDED,
                ErrorFallback.ROUTE_OPTIONS_IGNORED,
                -> RouteSafety.OPTION_IGNORED

                ErrorFallback.TRUCK_UNSAFE -> RouteSafety.UNSAFE
                ErrorFallback.ROUTE_FOR_CARS -> RouteSafety.FOR_CARS
            }

            /**
             * Returns null for a null distance or one whose formatted number is exactly "0", which
             * hides that line. Otherwise fills the string resource with the full formatted text.
             */
            private fun Distance?.format(@StringRes id: Int): String? {
                val format = this?.let(distanceFormat::format) ?: return null
                if (format.number == "0") return null
                return stringFormat.getString(id, format.all)
            }

            /**
             * A null operand counts as 0 meters. require throws IllegalArgumentException when the
             * receiver's meters are negative.
             */
            private fun Distance?.sum(other: Distance?): Distance {
                val truckDown = this?.meters ?: 0
                val trackUp = other?.meters ?: 0
                require(truckDown >= 0)
                return Distance(truckDown + trackUp)
            }

            /**
             * Reads only the first route detail. It keeps RouteRestriction entries, groups them by
             * type and sums each group's lengths: two TUNNEL entries of 400 and 250 give
             * Distance(650). Returns null when the list is null or empty, restrictions are null,
             * or no entry has the requested type.
             */
            private fun List<RouteDetail>?.routeAvoid(calculatedRouteTruckRestrictions: CalculatedRouteTruckRestrictions): Distance? =
                this?.firstOrNull()?.restrictions?.filterIsInstance<RouteRestriction>()?.groupBy { it.type }?.mapValues { (_, list) -> Distance(list.sumOf { it.length }) }?.get(calculatedRouteTruckRestrictions)

        }
    }

    /**
     * SAFE and OPTION_IGNORED share the same button text. In state, only SAFE gets orange
     * restriction lines; every other value gets red.
     */
    enum class RouteSafety(@StringRes val stringId: Int) {
        SAFE(R.string.route_calculation_select_route),
        OPTION_IGNORED(R.string.route_calculation_select_route),
        UNSAFE(R.string.route_calculation_select_truck_unsafe_route),
        FOR_CARS(R.string.route_calculation_select_car_route),
    }

    /**
     * The number of timed checker stages. With 3, the timer emits 0 to 3 and the first three
     * values always give Progress, so a result appears about three seconds after collection starts
     * at the earliest.
     */
    val checkerCounter: Int = 3

    // Emits the stage index 0..checkerCounter, one per second.
    private val timer: Flow<Int> = flow {
        repeat(checkerCounter + 1) { i ->
            emit(i)
            delay(1.seconds)
        }
    }

    /**
     * subscribe runs once per ViewModel instance, independent of whether the state flow is
     * collected.
     */
    init {
        viewModelScope.launch {
            subscribe()
        }
    }

    /** Back closes the calculation. */
    val navigateBack: () -> Unit = { close(Unit) }

    /** Report progress as the screen shows it once a calculation has failed. */
    val formattedReportsInProgress: Flow<RouteReportProgress> get() = observeRouteReportProgress()

    // The calculation error whose side effects already ran.
    private var handledCalculationError: RouteCalculationProgress.Error? = null

    /** The states as the screen shows them: checking, the found route's restrictions, or the error. */
    val state: Flow<RouteCalculationStateScheme>
        get() = states.map { state ->
            when (state) {
                is State.Done -> RouteCalculationStateScheme.Failed(
                    listOfNotNull(state.truckRestriction, state.tollRoads, state.tunnels, state.highways, state.unpavedRoads)
                        .take(3)
                        .map { RouteCalculationStateScheme.TruckRestriction(it, if (state.routeSafety == RouteSafety.SAFE) R.color.orange else R.color.red) },
                    state.routeSafety.stringId,
                )
                // An error offers no route, so there is nothing to select or recalculate from it.
                is State.Error -> RouteCalculationStateScheme.Error(state.kind.errorDescription, hasRecalculationButton = false)
                else -> RouteCalculationStateScheme.Calculating(R.string.route_calculation_title, R.string.route_calculation_subtitle)
            }
        }

    /**
     * combine emits only after every input has emitted once, then again on any input change. After
     * the timer completes, its last value 3 is kept, so later emissions come from the other flows.
     */
    override fun createStates(): Flow<State> =
        combine(
            observeRouteCalculation(),
            timer,
            observeAvoidRoute(),
            observeRouteDetails(),
            observeRouteReportProgress(),
        ) { progress, index, set, list, reportProgress: RouteReportProgress? ->
            val error = reportProgress as? RouteReportProgress.Error
            // Built only when report progress is an Error. Both the Error and Done states use it.
            val errorId: Text.Resource? = error
                ?.let { Text.Resource(R.string.route_report_id, listOf("${error.date} | ${error.firebaseKey}")) }
            when {
                // The timer index is checked first, so stages 0 to 2 show Progress even if the
                // calculation has already finished or failed.
                index in 0 until checkerCounter -> State.Progress(index)
                progress is RouteCalculationProgress.Loading -> State.Progress(checkerCounter)
                progress is RouteCalculationProgress.Error -> {
                    val kind = progress.kind
                    when (kind) {
                        // This kind stays at the final progress stage instead of becoming an Error
                        // state.
                        ErrorKind.ROUTE_VIOLATES_OPTIONS -> {
                            val visibleIndex = checkerCounter
                            State.Progress(visibleIndex)
                        }

                        else -> {
                            // updateMaps and the analytics event run once per calculation error,
                            // not again when another input flow emits.
                            if (progress !== handledCalculationError) {
                                // Identity comparison means a new error object repeats the side
                                // effects even if it is equal in value. The same instance
                                // re-emitted alongside other inputs does not.
                                handledCalculationError = progress
                                if (kind == ErrorKind.NETWORK_COMMUNICATION) {
                                    // Launched without awaiting, so the Error state is emitted
                                    // without waiting for the maps update.
                                    viewModelScope.launch {
                                        updateMaps()
                                    }
                                }
                                logRouteCalculationError
                                    .logAnalyticEvent(
                                        RouteCalculationEvent.RouteCalculationErrorEvent(kind)
                                    )
                            }
                            // The fallback comes from the calculation error, while the report id
                            // and the restart flag come from report progress.
                            State.Error(errorId, kind, progress.fallbackUsed, showRestart = error?.showRestart == true)
                        }
                    }
                }

                // Rebuilt whenever the avoid set or the details emit, which recomputes every
                // restriction string.
                progress is RouteCalculationProgress.Done -> State.Done(
                    progress,
                    distanceFormat,
                    stringFormat,
                    set,
                    list,
                    errorId,
                )

                else -> State.None
            }
        }

}
