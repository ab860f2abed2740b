/*
 * Drives a hint that shows the formatted direction of the upcoming maneuver. At construction it
 * enables the hint, then combines the enabled, ellipsized and itinerary-finished flags. Maneuvers
 * are tracked only while the hint is enabled and ellipsized and the itinerary is unfinished;
 * otherwise the hint is hidden. State starts as an empty direction with the hint hidden, and every
 * change goes through reduce inside viewModelScope.
 */
package trucker.feature.guidance.presentation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.transformLatest
import trucker.common.itinerary.domain.ItineraryPointUseCase
import trucker.common.route.presentation.ManeuverDirectionFormat
import trucker.feature.guidance.domain.ManeuverDirectionHintUseCase
import trucker.feature.guidance.domain.UpcomingManeuverUseCase
import trucker.library.mvvm.presentation.ReducingViewModel
import trucker.library.mvvm.presentation.ViewModelState

class ManeuverDirectionHintViewModel(
    private val disableManeuverDirectionHint: ManeuverDirectionHintUseCase.Disable,
    private val observeUpcomingManeuver: UpcomingManeuverUseCase.Observe,
    private val maneuverDirectionFormat: ManeuverDirectionFormat,
    enableDirectionHint: ManeuverDirectionHintUseCase.Enable,
    observeIsEnabled: ManeuverDirectionHintUseCase.ObserveEnabled,
    observeIsEllipsized: ManeuverDirectionHintUseCase.ObserveEllipsized,
    observeIsItineraryFinished: ItineraryPointUseCase.ObserveFinished
) : ReducingViewModel<ManeuverDirectionHintViewModel.State>(
    ManeuverDirectionHintViewModel.State("", false)
) {
    init {
        enableDirectionHint()
        combine(
            observeIsEnabled(),
            observeIsEllipsized(),
            observeIsItineraryFinished.invoke(Unit),
            ::Params
        )
            .dropWhile {
                // Flag combinations are skipped until the show condition first holds, so failing
                // flags at startup cause no hide reduce; after that, every change passes through.
                !(it.isEnabled && it.isEllipsized && !it.isItineraryFinished)
            }
            .transformLatest<Params, Unit> {
                // Example: while the hint is enabled and ellipsized and the itinerary is
                // unfinished, maneuver collection runs. If the itinerary then finishes,
                // transformLatest cancels that collection and this branch hides the hint.
                if (!(it.isEnabled && it.isEllipsized && !it.isItineraryFinished)) {
                    reduce { state -> state.copy(isVisible = false) }
                    return@transformLatest
                }
                observeUpcomingManeuver().collectLatest { maneuver ->
                    if (maneuver == null) {
                        // No upcoming maneuver disables and hides the hint.
                        disableManeuverDirectionHint()
                        reduce { state -> state.copy(isVisible = false) }
                        return@collectLatest
                    }

                    // Each maneuver replaces the direction text and shows the hint; collectLatest
                    // cancels handling of an older maneuver when a newer one arrives.
                    reduce { state ->
                        state.copy(
                            direction = maneuverDirectionFormat.format(maneuver.maneuver.value),
                            isVisible = true
                        )
                    }
                }
            }
            .launchIn(viewModelScope)
    }

    /** Closing the hint switches it off until the direction line is ellipsized again. */
    fun onClose() {
        // Disables first, then hides through reduce directly, so the hint disappears at once
        // rather than after a flag emission.
        disableManeuverDirectionHint()
        reduce { it.copy(isVisible = false) }
    }

    private data class Params(
        val isEnabled: Boolean,
        val isEllipsized: Boolean,
        val isItineraryFinished: Boolean
    )

    data class State(
        val direction: String,
        val isVisible: Boolean
    ) : ViewModelState
}
