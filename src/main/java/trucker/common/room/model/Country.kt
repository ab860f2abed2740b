/*
 * Holds a country's name and code as a plain value type.
 */
package trucker.common.room.model

data class Country(
    val name: String,
    val code: String,
)
