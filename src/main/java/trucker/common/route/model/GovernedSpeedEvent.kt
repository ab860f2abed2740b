package trucker.common.route.model

import trucker.common.analytic.model.AnalyticEvent

/** Represents governed speed limiter actions to be possibly propagated to event aggregators.
 * */
sealed interface GovernedSpeedEvent : AnalyticEvent {
    /**
     * Events without a speed are singletons, so every use of each is the same object and they are
     * equal.
     */
    data object Reset : GovernedSpeedEvent
    data object Open : GovernedSpeedEvent
    data object Enabled : GovernedSpeedEvent
    data object Disabled : GovernedSpeedEvent

    /** Reports the new limiter setting.
     *
     *  @property speed is the new limiter speed value.
     * */
    data class Set(val speed: Double) : GovernedSpeedEvent

    /** Indicates that the limiter setting has been loaded.
     *
     *  @property speed is null when no limiter speed is set.
     * */
    data class Load(val speed: Double?) : GovernedSpeedEvent
}
