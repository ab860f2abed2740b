/*
 * Holds one required title and description pair and an optional second pair.
 */
package trucker.common.force.subscribe.model

data class TextOption(
    val title1: String,
    val description1: String,
    val title2: String?,
    val description2: String?,
)
