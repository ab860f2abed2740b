package trucker.feature.guidance.domain

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import trucker.common.guidance.domain.WeighStationChimeUseCase
import trucker.feature.guidance.alert.domain.ApproachingWeighStationUseCase
import trucker.feature.guidance.alert.model.GuidanceAlert
import trucker.feature.guidance.device.WeighStationChimeControllerImpl
import trucker.library.architecture.domain.UseCase

/** The chime played while guidance approaches a weigh station. */
class WeighStationUseCase {

    /** True while a weigh station is ahead and the chime is not switched off (it is on until the user turns it off). */
    class ObserveApproaching(
        private val observeApproaching: ApproachingWeighStationUseCase.Observe,
        private val observeChime: WeighStationChimeUseCase.Observe,
    ) : UseCase<Unit, Flow<Boolean>> {
        override fun invoke(input: Unit): Flow<Boolean> =
            combine(observeApproaching(), observeChime()) { alert, chime -> alert is GuidanceAlert.ApproachingWeighStation && chime != false }
    }

    class PlayChime(private val controller: WeighStationChimeController) {
        suspend operator fun invoke(input: Unit = Unit) = (controller as WeighStationChimeControllerImpl).playChime()
    }
}
