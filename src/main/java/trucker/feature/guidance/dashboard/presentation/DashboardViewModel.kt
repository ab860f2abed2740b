/*
 * Turns each dashboard update from the observed use case into a State of display-ready text for
 * time to arrival, distance and arrival time. The fragment renders these states, and it also uses
 * the public stringFormat and storeGuidanceMenuAction to report menu taps.
 */
package trucker.feature.guidance.dashboard.presentation

import kotlinx.coroutines.flow.map
import trucker.common.unit.presentation.DistanceFormat
import trucker.common.unit.presentation.EtaFormat
import trucker.common.unit.presentation.TtaFormat
import trucker.feature.guidance.dashboard.domain.DashboardUseCase
import trucker.feature.guidance.dashboard.domain.GuidanceMenuActionUseCase
import trucker.library.mvvm.presentation.StreamingViewModel
import trucker.library.mvvm.presentation.ViewModelState
import trucker.library.text.model.Text
import trucker.library.text.system.ResourceStringFormat

class DashboardViewModel(
	val observeDashboard: DashboardUseCase.Observe,
	val distanceFormat: DistanceFormat,
	val ttaFormat: TtaFormat,
	val etaFormat: EtaFormat,
	val stringFormat: ResourceStringFormat,
	val storeGuidanceMenuAction: GuidanceMenuActionUseCase.Store,
) : StreamingViewModel<DashboardViewModel.State>() {

	override fun createStates() = observeDashboard().map { info ->
		val eta = info.eta.getTime(etaFormat)
		State(
			ttaPrimary = info.tta.getTime(ttaFormat),
			ttaSecondary = info.tta.getPrimaryUnit(stringFormat),
			distanceNumber = info.distance.getNumber(distanceFormat),
			distanceUnit = info.distance.getUnit(distanceFormat),
			etaTime = eta.text,
			etaInfo = eta.secondaryUnit
		)
	}

	/**
	 * The nullable strings carry an optional unit or note, and the fragment hides the matching
	 * view whenever one is null.
	 */
	data class State(
		val ttaPrimary: Text,
		val ttaSecondary: String?,
		val distanceNumber: Text,
		val distanceUnit: String?,
		val etaTime: Text,
		val etaInfo: String?,
	) : ViewModelState
}
