/*
 * Describes a place by optional title, vicinity and rating, and refuses construction when title
 * and vicinity are both null, so at least one always identifies the place; equality compares all
 * three fields.
 */
package trucker.common.place.model

public class Place(
    public val title: String?,
    public val vicinity: Vicinity?,
    public val rating: Double?,
) {
    init {
        // require throws IllegalArgumentException, so Place(null, null, 4.5) fails while
        // Place("Depot", null, null) succeeds.
        require(!(title == null && vicinity == null)) {
            "title and vicinity must both not be null"
        }
    }

    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + (vicinity?.segments?.hashCode() ?: 0)
        result = 31 * result + (rating?.hashCode() ?: 0)
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Place) return false

        if (title != other.title) return false
        if (vicinity != other.vicinity) return false
        if (rating != other.rating) return false

        return true
    }

    override fun toString(): String {
        return "Place(title=$title, vicinity=$vicinity, rating=$rating)"
    }
}
