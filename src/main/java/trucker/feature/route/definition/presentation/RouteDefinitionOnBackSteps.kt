package trucker.feature.route.definition.presentation

import androidx.lifecycle.viewModelScope
import com.truckersreport.hammer.R
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import trucker.app.device.Navigation
import trucker.common.location.device.LocationSettingsControllerImpl
import trucker.common.location.model.Location
import trucker.common.route.definition.model.RouteCalculationRestriction

/**
 * Coroutine bodies launched by [RouteDefinitionViewModel]; [step] selects which one runs.
 */
class RouteDefinitionOnBackSteps(
    private val model: RouteDefinitionViewModel,
    private val step: Int
) {

    suspend operator fun invoke() {
        when (step) {
            0 -> model.closeRouteDefinition.invoke()
            // Once the location permission is granted, the assessment follows it by itself.
            1 -> model.openUseLocation({})
            // Steps 2 to 5 share this body.
            2, 3, 4, 5 -> model.saveWaypoints.invoke(Unit)
            // Waits for an assessment that no longer lacks a fix, which ends the no-fix dialog if it
            // still shows (closing it when the driver already has would leave route definition); the
            // effect kept while it showed is worked out again from that assessment.
            6 -> model.observeWaypointAssessmentSimple(Unit)
                .first { it.restriction != RouteCalculationRestriction.NO_FIX }
                .also { assessment ->
                    (model.closeNoFixDescription.navigation as Navigation).withNavController {
                        if (it.currentDestination?.id == R.id.noLocationFixDescriptionFragment) model.closeNoFixDescription(Unit)
                    }
                    model.noGpsSignalIsShowing = false
                    val effect = RouteDefinitionViewModel.toEffect(assessment)
                    model.states.update { it.copy(calculateEffect = effect, calculateAvailable = effect !is RouteDefinitionViewModel.State.CalculateEffect.None) }
                }
            7 -> {
                val freshFix: Location? = model.requestFreshLocationFix(Unit)
                // Cleared whether or not a fix arrived, so the null branch below sees the request
                // as finished.
                model.states.update {
                    it.copy(
                        locating = false
                    )
                }
                if (freshFix == null) {
                    model.openNoFixDescription.invoke(Unit)
                    model.noGpsSignalIsShowing = true
                }
                // Cancelling before relaunching keeps at most one recheck job, which runs the step
                // 6 collection.
                model.recheckRouteJob?.cancel()
                model.recheckRouteJob = model.viewModelScope.launch {
                    RouteDefinitionOnBackSteps(model, 6).invoke()
                }
            }
            else -> {
                // Any step outside 0 to 7 ends up here.
                try {
                    val resolved = (model.requestEnableLocationServices.controller as LocationSettingsControllerImpl)
                        .requestEnableLocation()
                    if (resolved) {
                        model.requestFreshFix()
                    } else {
                        model.openLocationServicesOffDescription.invoke(Unit)
                    }
                } finally {
                    // Cleared in finally, so the flag resets even when requestEnableLocation
                    // throws or the coroutine is cancelled.
                    model.locationServicesResolutionIsShowing = false
                }
            }
        }
    }

}
