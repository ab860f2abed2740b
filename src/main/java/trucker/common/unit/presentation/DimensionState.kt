/*
 * Holds the text of one measurement as a whole-number primary part and a secondary part, each
 * paired with its unit label.
 */
package trucker.common.unit.presentation

data class DimensionState(
    val primary: String,
    val secondary: String,
    val primaryUnit: String,
    val secondaryUnit: String
) {
    val all: String
        get() = "$primary $primaryUnit $secondary $secondaryUnit"

    companion object {
        val EMPTY = DimensionState("", "", "", "")
    }
}
