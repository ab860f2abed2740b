/*
 * Holds one itinerary step as immutable data: the road it leads onto, a Type saying what the
 * driver does, an optional signpost, an icon number, the point where it happens and its length in
 * meters. Type is sealed, so a when over it must cover Destination, Straight, Turn and Roundabout.
 */
package trucker.common.route.model

import trucker.common.maps.model.Coordinate

/** One maneuver of an itinerary: the road it leads onto, what to do, its sign and its icon. */
data class Maneuver(
    val road: Road,
    val type: Type,
    val signpost: Signpost?,
    val icon: Int,
    val coordinate: Coordinate,
    val lengthInMeters: Int,
) {
    sealed interface Type {
        data object Destination : Type

        data object Straight : Type

        data class Turn(val type: Kind) : Type {
            enum class Kind {
                ENTER_HIGHWAY, U_TURN, MIDDLE_FORK, LEFT_FORK, LEFT_EXIT, LEFT_RAMP, RIGHT_FORK, RIGHT_EXIT,
                RIGHT_RAMP, LIGHT_LEFT, LEFT, SHARP_LEFT, LIGHT_RIGHT, RIGHT, SHARP_RIGHT
            }
        }

        /**
         * A roundabout step keeps its exit kind apart from the side it turns to, so one exit
         * number can go either way.
         */
        data class Roundabout(val kind: Kind, val turn: Turn) : Type {
            enum class Kind {
                ENTER, EXIT_1, EXIT_2, EXIT_3, EXIT_4, EXIT_5, EXIT_6, EXIT_7, EXIT_8, EXIT_9, EXIT_10, EXIT_11,
                EXIT_12, PASS
            }

            enum class Turn { LEFT, RIGHT }
        }
    }
}
