/*
 * Holds the exit text, direction texts and direction roads shown on a signpost, with value
 * equality, hashing and a text form.
 */
package trucker.common.route.model

class Signpost(
    /** Textual content of the exit text */
    val exitText: String?,
    /** Additional information concerning the direction */
    val directionTexts: ArrayList<Any>,
    /** List of roads we might get on */
    val directionRoads: ArrayList<Any>
) {
    override fun equals(other: Any?): Boolean {
        // Both lists must hold equal elements in the same order, and a null exitText matches only
        // null.
        return this === other ||
                (other is Signpost
                        && this.exitText == other.exitText
                        && this.directionTexts == other.directionTexts
                        && this.directionRoads == other.directionRoads
                        )
    }

    override fun hashCode(): Int {
        // A null exitText seeds 0. An empty list hashes to 1, so null text with two empty lists
        // gives 31 * 0 + 1 = 1, then 31 * 1 + 1 = 32.
        var result = if (this.exitText != null) this.exitText.hashCode() else 0
        result = 31 * result + this.directionTexts.hashCode()
        result = 31 * result + this.directionRoads.hashCode()
        return result
    }

    override fun toString(): String {
        return "Signpost(exitText=${this.exitText}, directionTexts=${this.directionTexts}, directionRoads=${this.directionRoads})"
    }
}
