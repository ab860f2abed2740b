/*
 * Turns a navigation destination into a Destination made of its id and navigator type, then
 * publishes it both to the controller's shared values flow and to the channel of one callbackFlow.
 */
package trucker.app.device

import androidx.navigation.NavDestination

import kotlinx.coroutines.channels.ProducerScope

import trucker.app.model.Destination
import trucker.app.model.NavigatorType

internal class DestinationChangedListener(
    private val impl: NavigationDestinationControllerImpl,
    private val scope: ProducerScope<Destination>,
) {
    fun onDestinationChanged(destination: NavDestination) {
        // Any other navigator name, such as a custom navigator, yields UNDEFINED.
        val destinationType: NavigatorType = when (destination.navigatorName) {
            "activity" -> NavigatorType.ACTIVITY

            "fragment" -> NavigatorType.FRAGMENT

            "dialog" -> NavigatorType.DIALOG

            else -> NavigatorType.UNDEFINED
        }

        val type = Destination(
            destination.id,
            destinationType
        )
        impl.values.tryEmit(type)
        scope.trySend(type)
    }
}
