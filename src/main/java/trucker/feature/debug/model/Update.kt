/*
 * Records one update's result code, duration and timestamp, all as strings.
 */
package trucker.feature.debug.model

data class Update(
    val resultCode: String,
    val duration: String,
    val timestamp: String
)
