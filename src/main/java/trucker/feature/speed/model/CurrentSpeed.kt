/*
 * Holds one speed reading: measured speed, limit and timestamp, each possibly missing.
 */
package trucker.feature.speed.model

import trucker.common.unit.model.Speed

data class CurrentSpeed(
    val measured: Speed?,
    val limit: Speed?,
    val timestamp: Long?
)
