/*
 * Holds the formatted duration parts. Days and hours may be null.
 */
package trucker.common.unit.presentation

data class DurationState(
    val days: String?,
    val hours: String?,
    val minutes: String,
    val all: String
)
