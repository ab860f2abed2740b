/*
 * Holds opening hours as optional free text and an optional structured list.
 */
package trucker.common.place.data.db

data class OpeningHoursEntity(
    val text: String?,
    val structured: List<StructuredEntity>?
)
