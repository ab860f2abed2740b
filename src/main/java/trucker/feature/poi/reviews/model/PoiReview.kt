/*
 * Models one POI review and compares two reviews by only the fields shown on screen.
 */
package trucker.feature.poi.reviews.model

import org.threeten.bp.ZonedDateTime
import trucker.common.maps.model.Coordinate

/**
 * equalsUI returns false for a null review, because non-null photos never equal null.
 */
data class PoiReview(
    val poiId: Id,
    val rating: Int,
    val text: String,
    val photos: List<*>,
    val location: Coordinate,
    val reviewerId: Id,
    val createdAt: ZonedDateTime?,
) {
    data class Id(val value: String)

    // Compares only the fields that are shown in the UI.
    fun equalsUI(review: PoiReview?): Boolean =
        photos == review?.photos && text == review.text && rating == review.rating
}
