/*
 * Builds a slash-joined direction label for a maneuver from its signpost texts, or else from the
 * road name and number.
 */
package trucker.common.route.presentation

import trucker.common.route.model.Maneuver
import trucker.library.text.infrastructure.emptyToNull

object ManeuverDirectionFormat {

    fun format(maneuver: Maneuver) =
        maneuver.signpost?.let {
            (listOfNotNull(it.exitText) + it.directionTexts + it.directionRoads)
                .joinToString("/")
                .emptyToNull()
        } ?: listOf(maneuver.road.name, maneuver.road.number)
            .filterNotNull()
            .joinToString("/")

}
