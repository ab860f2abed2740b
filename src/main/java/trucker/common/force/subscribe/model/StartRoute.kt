/*
 * Closed set of start cases; the two non-default ones carry a ForceSubscribeModel.
 */
package trucker.common.force.subscribe.model

sealed interface StartRoute {

    data object Default: StartRoute

    data class ShowInfo(
        val model: ForceSubscribeModel
    ): StartRoute

    data class ForceSubscribe(
        val model: ForceSubscribeModel
    ): StartRoute
}
