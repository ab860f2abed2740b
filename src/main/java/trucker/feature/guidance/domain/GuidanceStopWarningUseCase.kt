package trucker.feature.guidance.domain

import trucker.app.device.Navigation
import trucker.library.architecture.domain.UseCase

interface GuidanceStopWarningUseCase {

    class Close(
        private val guidanceNavigation: GuidanceFeatureNavigation
    ) : UseCase<Unit, Unit> {

        override operator fun invoke(params: Unit) {
            (guidanceNavigation as Navigation).goBack()
        }

    }

    class Stop(
        private val stopGuidance: GuidanceUseCase.Stop,
        private val leaveGuidance: GuidanceUseCase.Leave
    ) {

        /**
         * Guidance is stopped first and only then left.
         */
        suspend operator fun invoke() {
            stopGuidance()
            leaveGuidance()
        }

    }

}
