/*
 * Holds a speed's full text and its separate number and unit.
 */
package trucker.common.unit.presentation

data class SpeedState(
    val all: String,
    val number: String,
    val unit: String,
)
