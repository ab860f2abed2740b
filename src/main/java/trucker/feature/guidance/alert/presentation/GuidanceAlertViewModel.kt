/*
 * Turns the stream of guidance alerts into the state of an alert banner. Each alert is mapped to a
 * close effect, a text and an icon, and these are folded into one State. The close effect kept in
 * the state is what the view passes back to close, which dispatches it to the weigh-station ignore
 * use case or the user-report close use case. Waypoint approaches get a text but keep this banner
 * hidden; the skip-waypoint view model shows those instead.
 */
package trucker.feature.guidance.alert.presentation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

import trucker.common.unit.presentation.DistanceFormat
import trucker.feature.guidance.alert.domain.ApproachingWeighStationUseCase.Ignore
import trucker.feature.guidance.alert.domain.GuidanceAlertUseCase.Observe
import trucker.feature.guidance.alert.domain.UserReportUseCase.Close
import trucker.feature.guidance.alert.model.GuidanceAlert
import trucker.library.mvvm.presentation.StreamingViewModel
import trucker.library.mvvm.presentation.ViewModelState
import trucker.library.text.system.ResourceStringFormat

class GuidanceAlertViewModel(
    private val observeAlerts: Observe,
    val ignoreApproachingWeighStation: Ignore,
    val closeUserReport: Close,
    private val distanceFormat: DistanceFormat,
    private val stringFormat: ResourceStringFormat
) :
    StreamingViewModel<GuidanceAlertViewModel.State>() {
    data class State(
        val panelVisible: Boolean,
        val closeVisible: Boolean,
        val closeEffect: CloseEffect,
        val icon: Int?,
        val text: String?,
        val additionalDetail: String? = null,
    ) : ViewModelState {
        sealed interface CloseEffect {
            data object None : CloseEffect
            data object IgnoreWeighStation : CloseEffect
            data object CloseUserReport : CloseEffect
        }
    }

    override fun createStates(): Flow<State> {
        // One State is built per emitted alert, so the banner follows the latest alert with
        // nothing carried over from earlier ones.
        return observeAlerts().map { alert ->
            val effect = when (alert) {
                is GuidanceAlert.ApproachingWeighStation -> State.CloseEffect.IgnoreWeighStation
                GuidanceAlert.UserReportCreated -> State.CloseEffect.CloseUserReport
                else -> State.CloseEffect.None
            }
            // A weigh station shows only its formatted distance, waypoint and user-report alerts
            // use fixed resource strings, and None and TTA changes have no text.
            val text = when (alert) {
                GuidanceAlert.None -> null
                is GuidanceAlert.ApproachingWeighStation -> distanceFormat.format(alert.distance).all
                is GuidanceAlert.ApproachingWaypoint -> stringFormat(AlertStrings.ArrivingAtWaypointTitle)
                GuidanceAlert.UserReportCreated -> stringFormat(
                    AlertStrings.UserReportCreatedAlertTitle
                )
                is GuidanceAlert.SignificantTtaChange -> null
            }
            val icon = when (alert) {
                GuidanceAlert.None,
                is GuidanceAlert.ApproachingWaypoint,
                is GuidanceAlert.SignificantTtaChange,
                    -> null

                is GuidanceAlert.ApproachingWeighStation -> R.drawable.alert_weigh_station

                GuidanceAlert.UserReportCreated -> R.drawable.alert_user_report_unknown
            }
            state(alert, effect, icon, text)
        }
    }

    /** The banner's close button: ignores the weigh station or closes the report, as the state says. */
    fun close(effect: State.CloseEffect) = when (effect) {
        // Both use cases take Unit, so the effect alone decides which one runs.
        State.CloseEffect.IgnoreWeighStation -> ignoreApproachingWeighStation(Unit)
        State.CloseEffect.CloseUserReport -> closeUserReport(Unit)
        // Calls neither use case, so a view can pass the effect of a state with no close button
        // without side effects.
        State.CloseEffect.None -> Unit
    }

    /**
     * The banner shows for weigh stations, user reports and TTA changes; a TTA change thus yields
     * a visible panel with no icon, no text and no close button.
     */
    private fun state(alert: GuidanceAlert, effect: State.CloseEffect, icon: Int?, text: String?): State =
        State(
            panelVisible = alert !is GuidanceAlert.None && alert !is GuidanceAlert.ApproachingWaypoint,
            closeVisible = effect !is State.CloseEffect.None,
            closeEffect = effect,
            icon = icon,
            text = text
        )
}
