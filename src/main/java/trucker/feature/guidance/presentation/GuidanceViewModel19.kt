/*
 * Small Boolean helpers that fold the receiver flag with one more input. The voice and permission
 * helpers AND the flag with their check. The waypoint helper loads the dashboard panel. The
 * restriction helper builds a VehicleRestrictionViewModel.State. The upcoming-stop helper maps an
 * ETA display to a flag.
 */
package trucker.feature.guidance.presentation

import trucker.common.guidance.model.ETADisplay
import trucker.common.maps.model.VehicleRestriction
import trucker.common.maps.model.VehicleRestriction.OFF
import trucker.common.permission.model.PermissionResult
import trucker.common.permission.model.PermissionResult.Granted
import trucker.feature.guidance.dashboard.domain.DashboardUseCase.Observe
import trucker.feature.map.settings.presentation.VehicleRestrictionViewModel
import trucker.feature.voice.model.VoiceGuidance
import trucker.feature.voice.model.VoiceGuidance.Disabled

private fun Boolean.combineVoice(guidance: VoiceGuidance) = this && guidance !is Disabled

private fun Boolean.combinePermission(result: PermissionResult) = this && result == Granted

/**
 * Each call loads the panel from the repository; true yields nextWaypoint, false yields
 * destination.
 */
private fun Boolean.selectWaypoint(observe: Observe) = observe.repository.load().let { panel -> if (this) panel.nextWaypoint else panel.destination }

private fun Boolean.restrictionState(restriction: VehicleRestriction) = VehicleRestrictionViewModel.State(
  restriction = restriction,
  available = this,
  active = restriction != OFF
)

private fun Boolean.upcomingStop(display: ETADisplay?) =
  when (display) {
    // A null display keeps the receiver, so false stays false.
    null -> this
    ETADisplay.UPCOMING_STOP -> true
    else -> false
  }
