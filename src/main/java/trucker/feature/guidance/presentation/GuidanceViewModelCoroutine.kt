/*
 * Runs one of several suspend actions against a GuidanceViewModel, with the action fixed by
 * classId at construction. Case 0 looks among finished route calculation results for the route
 * whose tag matches the selected tag, then merges that route's distance, duration, ETA and start
 * time into the user's route report document. Case 1 applies the speaker settings first and then
 * logs a recovery event if voice data is present. Case 2 stores a dismissal time, and cases 3 to 5
 * each call one view-model action. Any other id passes steps 0 through 20 to the speed-increase UI
 * model, 100 ms apart, which takes about 2.1 s.
 */
package trucker.feature.guidance.presentation

import android.util.Log
import androidx.transition.ViewGroupUtils
import com.google.firebase.Timestamp
import com.google.firebase.firestore.SetOptions
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onEach
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import trucker.common.route.model.Route
import trucker.common.route.reporting.data.FbRoadSelected
import trucker.common.route.reporting.data.RouteReportRepositoryImpl
import trucker.feature.guidance.model.VoiceDataPromptEvent
import trucker.feature.route.calculation.model.RouteCalculationProgress
import trucker.feature.voice.data.VoiceDataPromptDismissRepositoryImpl
import trucker.feature.voice.device.VoiceAssistantImpl
import trucker.library.firebase.data.getUserId
import kotlin.math.abs

@Suppress("LongParameterList")
class GuidanceViewModelCoroutine(
    private  val viewModel: GuidanceViewModel,
     private val classId: Int,
) {
    suspend operator fun invoke() {
        // Each call runs exactly one branch, because classId never changes for an instance.
        when (classId) {
            0 -> {
                val sendSelectRoute = viewModel.sendSelectRoute
                val tag = ViewGroupUtils.invoke(sendSelectRoute.loadSelectedRoute) as Route.Tag?
                val done = ViewGroupUtils.invoke(sendSelectRoute.loadRoutes) as? RouteCalculationProgress.Done
                if (done != null) {
                    // A null tag matches only a route whose tag is also null. With no match, the
                    // branch ends without writing.
                    val route = done.routes.firstOrNull { it.tag == tag }
                    if (route != null) {
                        // The report document is keyed by a hash of the raw route data
                        val routeId = abs(route.raw.value.hashCode()).toString()
                        val meters = route.distance.meters
                        val seconds = route.tta.duration.seconds.toInt()
                        // The zone changes only the local fields; toEpochSecond below gives back
                        // the same instant, cut to whole seconds because nanos are passed as 0.
                        val eta = ZonedDateTime.ofInstant(route.eta.value, ZoneId.systemDefault())
                        val startTime = ZonedDateTime.ofInstant(route.startTime.value, ZoneId.systemDefault())
                        val routeReportRepository =
                            sendSelectRoute.storeSelectedRoad.routeReportRepository as RouteReportRepositoryImpl
                        val userId = routeReportRepository.auth.getUserId()
                        // With no user id there is no document to address, so the selection is
                        // dropped without a log.
                        if (userId != null) {
                            val reference = routeReportRepository.routeReportDocument(userId, routeId)
                            val selected = FbRoadSelected(
                                meters,
                                seconds,
                                Timestamp(eta.toEpochSecond(), 0),
                                Timestamp(startTime.toEpochSecond(), 0),
                            )
                            // Merge replaces only the roadSelected field and keeps the document's
                            // other fields. The result is only logged from listeners, so invoke
                            // can return before the write finishes.
                            reference.set(mapOf("roadSelected" to selected), SetOptions.merge())
                                .addOnSuccessListener { Log.d("RouteReport", "Road selection stored") }
                                .addOnFailureListener { error ->
                                    Log.w("RouteReport", "Road selection not stored", error)
                                }
                        }
                    }
                }
            }
            1 -> {
                viewModel.applyVoiceSpeakerSettings.invoke()
                val voiceAssistant = viewModel.checkVoiceDataMissing.voiceAssistant as VoiceAssistantImpl
                // first() on a StateFlow returns its current value right away.
                val voiceDataMissing = voiceAssistant.voiceDataMissing.asStateFlow().first()
                if (!voiceDataMissing) {
                    // Runs only after the speaker settings above are applied, and only when voice
                    // data is present at that moment.
                    viewModel.logAnalyticEvent.invoke(VoiceDataPromptEvent.Recovered)
                }
            }

            2 -> {
                val repository = viewModel.dismissVoiceDataPrompt.repository as VoiceDataPromptDismissRepositoryImpl
                // The dismissal is recorded as the current wall-clock time in epoch milliseconds.
                repository.store(System.currentTimeMillis())
            }
            3 -> {
                viewModel.toggleVoiceGuidance.invoke()
            }
            4 -> {
                viewModel.updateGuidance.invoke()
            }
            5 -> {
                viewModel.finishGuidance.invoke()
            }
            else -> {
                (0..20).asFlow()
                    .onEach { delay(100L) }
                    .collect { step -> viewModel.speedIncreaseUiModel(step) }
            }
        }
    }
}
