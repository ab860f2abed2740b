/*
 * Analytics events for the subscription prompt: screen shown, subscribe tapped, purchase observed
 * with whether one was found, and screen closed, each with an optional subscription id.
 */
package trucker.feature.force.subscribe.model

import trucker.common.analytic.model.AnalyticEvent

sealed class ForceSubscribeEvent: AnalyticEvent {

    data object Show : ForceSubscribeEvent()

    data class Subscribe(
        val subscription: String?
    ) : ForceSubscribeEvent()

    data class Subscribed(
        val subscription: String?,
        val forced: Boolean
    ) : ForceSubscribeEvent()

    data class CloseScreen(
        val subscription: String?
    ) : ForceSubscribeEvent()
}
