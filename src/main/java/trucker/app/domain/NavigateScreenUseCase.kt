/*
 * Turns navigation destination changes into enter and exit analytics events for the discover and
 * guidance screens. Setup.invoke collects the controller's destination stream, mirrors it into two
 * boolean state flows, and starts one logger per flow in the caller's scope, so each invoke call
 * starts three collectors.
 */
package trucker.app.domain

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import trucker.app.device.NavigationDestinationControllerImpl
import trucker.common.analytic.domain.AnalyticUseCase
import trucker.common.analytic.model.AnalyticEvent
import trucker.feature.discover.model.DiscoverEvent
import trucker.feature.guidance.model.GuidanceEvent
import trucker.library.coroutines.domain.CoroutineScopeUseCase

class NavigateScreenUseCase {

    class Setup(
        val navigationController: NavigationDestinationController,
        val logAnalyticEvent: AnalyticUseCase.LogEvent,
    ) : CoroutineScopeUseCase<Unit> {

        val isDiscoveryScreen = MutableStateFlow(false)
        val isGuidanceScreen = MutableStateFlow(false)

        override fun invoke(scope: CoroutineScope, input: Unit) {
            // The cast requires the controller to be NavigationDestinationControllerImpl, because
            // its values stream is read directly.
            val values = (navigationController as NavigationDestinationControllerImpl).values
                .asSharedFlow()

            values
                .filter { destination -> destination != null }
                .onEach { destination ->
                    isDiscoveryScreen.value = destination == NavigationDestination.DISCOVER
                    // A state flow only emits when its value changes, so DISCOVER followed by
                    // DISCOVER again logs one In, while DISCOVER followed by GUIDANCE flips
                    // discover to false (Out) and guidance to true (In).
                    isGuidanceScreen.value = destination == NavigationDestination.GUIDANCE
                }
                .launchIn(scope)

            // Skip the initial "not on screen" state so only real screen changes are logged
            isDiscoveryScreen
                .dropWhile { it.not() }
                .onEach { screenOpened ->
                    val event: AnalyticEvent = when (screenOpened) {
                        true -> DiscoverEvent.In
                        false -> DiscoverEvent.Out
                    }
                    logAnalyticEvent(event)
                }
                .launchIn(scope)

            isGuidanceScreen
                .dropWhile { it.not() }
                .onEach { screenOpened ->
                    val event: AnalyticEvent = when (screenOpened) {
                        // Guidance events are taken as singleton instances, unlike the discover
                        // events above.
                        true -> GuidanceEvent.In.INSTANCE
                        false -> GuidanceEvent.Out.INSTANCE
                    }
                    logAnalyticEvent(event)
                }
                .launchIn(scope)
        }
    }
}
