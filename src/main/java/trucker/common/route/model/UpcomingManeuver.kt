/*
 * Pairs the current or next maneuver with the optional one after it, comparing both through
 * ManeuverItem's data-class equality.
 */
package trucker.common.route.model

class UpcomingManeuver(
    /** The current or next maneuver. */
    val maneuver: ItineraryItem.ManeuverItem,
    /** The maneuver following the current or next maneuver. */
    val afterManeuver: ItineraryItem.ManeuverItem?
) {
    override fun equals(other: Any?): Boolean {
        return this === other ||
                (other is UpcomingManeuver
                        && this.maneuver == other.maneuver
                        && this.afterManeuver == other.afterManeuver
                        )
    }

    override fun hashCode(): Int {
        var result = this.maneuver.hashCode()
        // A null afterManeuver hashes as 0, so a lone maneuver yields 31 times its own hash.
        result = 31 * result + (this.afterManeuver?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "UpcomingManeuver(maneuver=${this.maneuver}, afterManeuver=${this.afterManeuver})"
    }
}
