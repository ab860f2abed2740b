/*
 * Turns the window edge-to-edge on while the current navigation destination is one of three
 * full-screen fragments, and off for every other destination. invoke starts a collector of
 * non-null destinations in the caller's scope, and it runs until that scope is cancelled.
 */
package trucker.app.domain

import kotlinx.coroutines.CoroutineScope
import com.truckersreport.hammer.R
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import trucker.app.device.NavigationDestinationControllerImpl
import trucker.library.coroutines.domain.CoroutineScopeUseCase

class EdgeToEdgeUseCase {
    class Setup(
        private val navigationController: NavigationDestinationController,
        private val edtEdgeController: EdgeToEdgeController,
    ) : CoroutineScopeUseCase<Unit> {
        private val fullScreenDestinations = listOf(
                R.id.discoverFragment,
                R.id.headsUpFragment,
                R.id.guidanceFragment
        )

        override fun invoke(scope: CoroutineScope, params: Unit) {
            // Each call to invoke starts another collector, so it should be called once per scope.
            observeDestination()
                .onEach { destination ->
                    val isWindowEdgeToEdge = fullScreenDestinations.any { it == destination.destinationId }
                    // Both arguments get the same flag.
                    edtEdgeController.setEdgeToEdgeEnabled(isWindowEdgeToEdge, isWindowEdgeToEdge)
                }
                .launchIn(scope)
        }

        // Destinations reported by the navigation controller
        private fun observeDestination() =
            (navigationController as NavigationDestinationControllerImpl).values
                .asSharedFlow()
                .filter { destination -> destination != null }
    }
}
