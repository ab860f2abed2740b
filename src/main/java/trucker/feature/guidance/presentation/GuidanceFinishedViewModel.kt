/*
 * Builds the end-of-guidance summary screen as a stream of states, recomputed whenever the
 * guidance summary or the job intent emits. Each recomputation reloads the route and initial
 * waypoints, formats distance and elapsed time, and decides whether to ask the job question,
 * logging an analytic event and storing the guidance job screen along the way. Plain finish also
 * resets the stored job screen to NONE, while finishing with a saved route does not.
 */
package trucker.feature.guidance.presentation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import org.threeten.bp.Duration
import org.threeten.bp.Instant
import trucker.common.analytic.domain.AnalyticUseCase
import trucker.common.job.intent.domain.JobIntentExpiredUseCase
import trucker.common.unit.model.Distance
import trucker.common.unit.presentation.DistanceFormat
import trucker.common.unit.presentation.TtaFormat
import trucker.common.waypoint.domain.InitialWaypointsUseCase
import trucker.feature.guidance.domain.GuidanceUseCase
import trucker.feature.guidance.model.GuidanceSummary
import trucker.feature.job.intent.domain.JobIntentUseCase
import trucker.feature.job.intent.domain.JobScreenUseCase
import trucker.feature.job.intent.model.JobIntentEvent
import trucker.feature.job.intent.model.JobIntentInteraction
import trucker.feature.job.intent.model.JobIntentScreen
import trucker.library.mvvm.presentation.StreamingViewModel
import trucker.library.mvvm.presentation.ViewModelState

internal class GuidanceFinishedViewModel(
    private val finishGuidance: GuidanceUseCase.Finish,
    private val finishGuidanceSaveRoute: GuidanceUseCase.FinishSaveRoute,
    private val observeSummary: GuidanceUseCase.ObserveSummary,
    private val loadRoute: GuidanceUseCase.LoadRoute,
    private val loadWaypoints: InitialWaypointsUseCase.Load,
    private val distanceFormat: DistanceFormat,
    private val ttaFormat: TtaFormat,
    private val storeJobScreen: JobScreenUseCase.Store,
    private val jobIntentExpired: JobIntentExpiredUseCase.Expired,
    private val observeJobIntent: JobIntentUseCase.Observe,
    private val logAnalyticEvent: AnalyticUseCase.LogEvent
) : StreamingViewModel<GuidanceFinishedViewModel.State>() {

    data class State(
        val sheetVisible: Boolean,
        val routeDistance: String,
        val routeTime: String,
        val firstWaypoint: String,
        val lastWaypoint: String,
        val showJobQuestion: Boolean
    ) : ViewModelState

    /**
     * combine waits for both flows to emit once, then reruns this block on every later emission
     * from either, so the loads and side effects below repeat each time.
     */
    override fun createStates(): Flow<State> = combine(
        observeSummary(),
        observeJobIntent()
    ) { summary, jobIntent ->
        val route = loadRoute()
        val waypoints = loadWaypoints(Unit)

        // Seconds elapsed since the route started, never negative
        val now = Instant.ofEpochMilli(System.currentTimeMillis()).getEpochSecond()
        val start = route?.startTime?.value?.getEpochSecond() ?: 0L
        // For example, a start of 1200 with now at 1000 gives -200, which fails the check and
        // becomes 0.
        val routeSeconds = (now - start).takeIf { it >= 0 } ?: 0L

        // Without a job intent the value passed to the expiry check is 0.
        val created = jobIntent?.occurrenceDays ?: 0L
        val showQuestion = jobIntentExpired(created)

        // Logged on each emission that shows the question, not only the first.
        if (showQuestion) logAnalyticEvent(JobIntentEvent.Open.INSTANCE)
        // The job screen is stored only when the summary is Ready, the same condition that makes
        // the sheet visible.
        if (showQuestion && summary is GuidanceSummary.Ready) {
            storeJobScreen(
                JobIntentInteraction(
                    JobIntentScreen.GUIDANCE, null
                )
            )
        }

        // Missing route data falls back to zero distance, an empty waypoint list gives empty
        // names, and with a single waypoint both names are the same.
        State(
            sheetVisible = summary is GuidanceSummary.Ready,
            routeDistance = distanceFormat.format(route?.distance ?: Distance(0)).all,
            routeTime = ttaFormat.durationFormat.format(Duration.ofSeconds(routeSeconds)).all,
            firstWaypoint = waypoints.firstOrNull()?.name ?: "",
            lastWaypoint = waypoints.lastOrNull()?.name ?: "",
            showJobQuestion = showQuestion
        )
    }

    fun onFinish() {
        viewModelScope.launch {
            finishGuidance()
            // Runs only after finishGuidance returns, so the reset follows the finish.
            storeJobScreen(JobIntentInteraction(JobIntentScreen.NONE, null))
        }
    }

    /** Swiping the summary away ends the route as Finish does. */
    fun handleSummarySheetDismiss() = onFinish()

    fun onFinishSaveRoute() {
        viewModelScope.launch {
            finishGuidanceSaveRoute()
        }
    }
}
