/*
 * Builds the screen state for the upcoming-maneuver panel from four streams: the upcoming maneuver
 * with nulls dropped, whether to show the finish, the itinerary toggle state and
 * picture-in-picture mode. Each combined emission is reduced into a fresh State, with the maneuver
 * direction and distances formatted for display. The formatted direction is also published on its
 * own flow. Collection runs in viewModelScope, so it stops when the view model is cleared.
 */
package trucker.feature.guidance.presentation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import trucker.common.android.domain.PiPUseCase
import trucker.common.itinerary.domain.ItineraryPointUseCase
import trucker.common.route.presentation.ManeuverDirectionFormat
import trucker.common.unit.presentation.DistanceFormat
import trucker.feature.guidance.domain.ItineraryVisibilityUseCase
import trucker.feature.guidance.domain.ManeuverDirectionHintUseCase
import trucker.feature.guidance.domain.UpcomingManeuverUseCase
import trucker.library.mvvm.presentation.ReducingViewModel
import trucker.library.mvvm.presentation.ViewModelState

internal class UpcomingManeuverViewModel(
    val toggleItineraryVisibility: ItineraryVisibilityUseCase.Toggle,
    val loadEnabledManeuverDirectionHint: ManeuverDirectionHintUseCase.LoadEnabled,
    val enableManeuverDirectionHint: ManeuverDirectionHintUseCase.Enable,
    private val storeEllipsizedManeuverDirectionHint: ManeuverDirectionHintUseCase.StoreEllipsized,
    private val distanceFormat: DistanceFormat,
    private val maneuverDirectionFormat: ManeuverDirectionFormat,
    hide: ItineraryVisibilityUseCase.Hide,
    observe: UpcomingManeuverUseCase.Observe,
    finished: ItineraryPointUseCase.ObserveFinished,
    observeItineraryToggleState: ItineraryVisibilityUseCase.Observe,
    isPiP: PiPUseCase.ObservePiPMode,
) : ReducingViewModel<UpcomingManeuverViewModel.State>(State()) {
    /**
     * Starts empty and is rewritten from inside the reducer, so it always matches the direction in
     * the latest State.
     */
    val direction = MutableStateFlow("")

    init {
        // Runs once per view model, before any combined state arrives.
        hide()
        // combine emits only after all four flows have emitted at least once, so the State stays
        // at its defaults until a non-null maneuver appears.
        combine(
            observe().filterNotNull(),
            finished.invoke(Unit),
            observeItineraryToggleState(),
            isPiP()
        ) { maneuver, showFinish, itineraryToggleExpanded, isPiP ->
            reduce {
                // Setting the flow here, as a side effect of reducing, keeps the flow and
                // State.direction on the same string.
                val maneuverDirection = maneuverDirectionFormat.format(maneuver.maneuver.value).also {
                    direction.value = it
                }
                // Each emission builds a whole new State instead of copying the previous one, so
                // every field comes from the current inputs.
                State(
                    itineraryToggleExpanded = itineraryToggleExpanded,
                    showFinish = showFinish,
                    maneuverIcon = maneuver.maneuver.value.icon,
                    exitText = maneuver.maneuver.value.signpost?.exitText,
                    direction = maneuverDirection,
                    maneuverDistance = distanceFormat.format(maneuver.maneuver.distance).all,
                    afterManeuverIcon = maneuver.afterManeuver?.value?.icon,
                    afterManeuverDistance = maneuver.afterManeuver?.let {
                        // This is null when there is no after-maneuver, which matches
                        // afterManeuverVisible being false.
                        distanceFormat.format(it.distance).all
                    },
                    afterManeuverVisible = maneuver.afterManeuver != null,
                    isPiP = isPiP,
                )
            }
        }.launchIn(viewModelScope)
    }

    /** The direction line did not fit: the hint below the maneuver shows it whole. */
    fun onDirectionEllipsized(ellipsized: Boolean) {
        storeEllipsizedManeuverDirectionHint(ellipsized)
    }

    /**
     * These defaults are what the screen shows before the first combined emission: icon 0, an
     * empty direction and no distances.
     */
    data class State(
        val itineraryToggleExpanded: Boolean = false,
        val showFinish: Boolean = false,
        val maneuverIcon: Int = 0,
        val exitText: String? = null,
        val direction: String = "",
        val maneuverDistance: String? = null,
        val afterManeuverIcon: Int? = null,
        val afterManeuverDistance: String? = null,
        val afterManeuverVisible: Boolean = false,
        val isPiP: Boolean = false,
    ) : ViewModelState
}
