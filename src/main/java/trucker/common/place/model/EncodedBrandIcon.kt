/*
 * Pairs an optional brand icon identifier with its optional encoded form.
 */
package trucker.common.place.model

data class EncodedBrandIcon(
    val iconId: String?,
    val iconBase64: String?,
)
