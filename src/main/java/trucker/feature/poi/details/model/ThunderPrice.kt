/*
 * Holds the diesel, thunder and savings prices as display strings.
 */
package trucker.feature.poi.details.model

data class ThunderPrice(val diesel: String, val thunder: String, val savings: String)
