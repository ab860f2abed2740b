/*
 * Holds a combined string plus its parts; days and hours may be null.
 */
package trucker.common.unit.presentation

data class TtaState(
    val all: String,
    val days: String?,
    val hours: String?,
    val minutes: String,
)
