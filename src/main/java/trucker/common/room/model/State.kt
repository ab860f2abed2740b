/*
 * Pairs a state's name with its code, used by WaypointEntry.Address.
 */
package trucker.common.room.model

data class State(
    val name: String,
    val code: String,
)
