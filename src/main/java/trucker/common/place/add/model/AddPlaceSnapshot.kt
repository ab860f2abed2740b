/*
 * Holds a place draft: name, description and an optional location.
 */
package trucker.common.place.add.model

import trucker.common.location.model.Location

data class AddPlaceSnapshot(
    val name: String,
    val description: String,
    val location: Location?,
)
