/*
 * Carries the resolved action, text, coordinate, chat id, place type and app link for a launch
 * intent.
 */
package trucker.library.intent.params.model

import trucker.common.maps.model.Coordinate

data class AppStartIntentParams(
    val intentAction: String,
    val sharedText: String,
    val coordinate: Coordinate,
    val chatId: String,
    val placeType: String?,
    val appLink: AppLink?
)
