/*
 * Opens and closes the stop-guidance warning through the app's Navigation object, and ends
 * guidance when the driver confirms the stop.
 */
package trucker.feature.guidance.domain

import trucker.app.device.Navigation
import trucker.app.device.`Navigation$$ExternalSyntheticLambda1`
import trucker.library.architecture.domain.UseCase

interface GuidanceStopWarningUseCase {

    /** Asks first: the stop warning opens over the guidance screen (navigation case 19). */
    class Open(
        private val guidanceNavigation: GuidanceFeatureNavigation
    ) : UseCase<Unit, Unit> {

        override operator fun invoke(params: Unit) {
            val navigation = guidanceNavigation as Navigation
            // Builds a navigation action bound to this Navigation instance and the number 19, then
            // runs it with the nav controller.
            navigation.withNavController(`Navigation$$ExternalSyntheticLambda1`(navigation, 19))
        }

    }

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
         * The two suspend calls run in order, so leaving starts only after stopping has finished.
         * If stopping throws, leaveGuidance is never called.
         */
        suspend operator fun invoke() {
            stopGuidance()
            leaveGuidance()
        }

    }

}
