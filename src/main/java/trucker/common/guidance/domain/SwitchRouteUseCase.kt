/*
 * Delays a route switch while guidance is active. ContinueWithCheck keeps the action in
 * SwitchRouteActionRepository and shows a warning. ConfirmWarning later runs the kept action, so
 * it relies on an earlier ContinueWithCheck having stored one. CloseWarning only navigates back.
 */
package trucker.common.guidance.domain

import trucker.library.architecture.domain.UseCase

class SwitchRouteUseCase {
    class ContinueWithCheck(
        private val checkGuidanceActive: GuidanceActiveUseCase.Check,
        private val actionRepository: SwitchRouteActionRepository,
        private val navigation: GuidanceNavigation,
    ) {
        suspend operator fun invoke(action: suspend () -> Unit) {
            // The check runs before any action.
            val active = checkGuidanceActive()
            if (active) {
                // Keep the action until the user confirms the switch route warning.
                actionRepository.value = action
                navigation.showSwitchRouteWarning()
            } else {
                // With guidance inactive the action runs at once, and the repository is left
                // untouched.
                action()
            }
        }
    }

    class CloseWarning(
        private val navigation: GuidanceNavigation
    ) : UseCase<Unit, Unit> {
        override fun invoke(input: Unit) {
            // The kept action is not cleared here and stays in the repository.
            navigation.goBack()
        }
    }

    class ConfirmWarning(
        private val actionRepository: SwitchRouteActionRepository
    ) {
        /**
         * Runs the action kept by ContinueWithCheck.
         */
        suspend operator fun invoke() {
            actionRepository.value()
        }
    }
}
