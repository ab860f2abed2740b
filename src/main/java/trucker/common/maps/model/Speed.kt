/*
 * Pairs a current speed with a limit and a time, any of which may be absent.
 */
package trucker.common.maps.model

data class Speed(
    val current: Double?,
    val limit: Double?,
    val time: Long?,
)
