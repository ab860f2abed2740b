/*
 * Holds one search prediction, made of a place id, full, primary and secondary texts and an
 * optional distance, with value equality over all five.
 */
package trucker.common.place.model

import trucker.common.unit.model.Distance

class SearchPrediction(
    val placeId: String,
    val fullText: String,
    val primaryText: String,
    val secondaryText: String,
    val distance: Distance?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SearchPrediction) return false
        if (placeId != other.placeId) return false
        if (fullText != other.fullText) return false
        if (primaryText != other.primaryText) return false
        if (secondaryText != other.secondaryText) return false
        if (distance != other.distance) return false
        return true
    }

    override fun hashCode(): Int {
        var result = placeId.hashCode()
        result = 31 * result + fullText.hashCode()
        result = 31 * result + primaryText.hashCode()
        result = 31 * result + secondaryText.hashCode()
        // Hashes only the meters of distance while equals compares whole Distance objects, so
        // equal Distances must have equal meters to keep the contract. A null distance adds 0.
        result = 31 * result + (distance?.meters?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SearchPrediction(placeId=$placeId, fullText=$fullText, primaryText=$primaryText, secondaryText=$secondaryText, distance=$distance)"
    }


}
