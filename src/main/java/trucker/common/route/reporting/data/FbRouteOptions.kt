/*
 * Carries a flat set of routing preferences and truck attributes: seven avoid flags, a hazmat
 * flag, integer size and weight limits and a truck name. Two instances count as equal only when
 * all fourteen fields match, and hashCode reads the same fields in the same order so that equal
 * objects hash alike. Every field is non-null, so unlike the neighbouring classes there is no null
 * branch anywhere.
 */
package trucker.common.route.reporting.data

class FbRouteOptions(
    val avoidCarShuttleTrains: Boolean,
    val avoidDifficultTurns: Boolean,
    val avoidFerries: Boolean,
    val avoidHighways: Boolean,
    val avoidTollRoads: Boolean,
    val avoidTunnels: Boolean,
    val avoidUnpavedRoads: Boolean,
    val hazmat: Boolean,
    val maximumAxleWeightKg: Int,
    val truckHeightCm: Int,
    val truckLengthCm: Int,
    val truckName: String,
    val truckWidthCm: Int,
    val grossWeightKg: Int,
) {
    /**
     * Returns at the first field that differs. Adding a property means extending this chain,
     * hashCode and toString together, or equal-looking options will compare unequal or hash apart.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FbRouteOptions) return false

        if (avoidCarShuttleTrains != other.avoidCarShuttleTrains) return false
        if (avoidDifficultTurns != other.avoidDifficultTurns) return false
        if (avoidFerries != other.avoidFerries) return false
        if (avoidHighways != other.avoidHighways) return false
        if (avoidTollRoads != other.avoidTollRoads) return false
        if (avoidTunnels != other.avoidTunnels) return false
        if (avoidUnpavedRoads != other.avoidUnpavedRoads) return false
        if (hazmat != other.hazmat) return false
        if (maximumAxleWeightKg != other.maximumAxleWeightKg) return false
        if (truckHeightCm != other.truckHeightCm) return false
        if (truckLengthCm != other.truckLengthCm) return false
        if (truckName != other.truckName) return false
        if (truckWidthCm != other.truckWidthCm) return false
        if (grossWeightKg != other.grossWeightKg) return false

        return true
    }

    override fun hashCode(): Int {
        // Boolean hashes are 1231 for true and 1237 for false. With the first two flags true then
        // false, the running value is 1231, then 31 * 1231 + 1237 = 39398. Later steps overflow
        // Int and wrap silently, which is harmless for a hash.
        var result = avoidCarShuttleTrains.hashCode()
        result = 31 * result + avoidDifficultTurns.hashCode()
        result = 31 * result + avoidFerries.hashCode()
        result = 31 * result + avoidHighways.hashCode()
        result = 31 * result + avoidTollRoads.hashCode()
        result = 31 * result + avoidTunnels.hashCode()
        result = 31 * result + avoidUnpavedRoads.hashCode()
        result = 31 * result + hazmat.hashCode()
        result = 31 * result + maximumAxleWeightKg.hashCode()
        result = 31 * result + truckHeightCm.hashCode()
        result = 31 * result + truckLengthCm.hashCode()
        // String hashing depends only on the characters, so two trucks with the same name text
        // contribute the same value.
        result = 31 * result + truckName.hashCode()
        result = 31 * result + truckWidthCm.hashCode()
        result = 31 * result + grossWeightKg.hashCode()
        return result
    }

    override fun toString(): String {
        return "FbRouteOptions(" +
                "avoidCarShuttleTrains=$avoidCarShuttleTrains, " +
                "avoidDifficultTurns=$avoidDifficultTurns, " +
                "avoidFerries=$avoidFerries, " +
                "avoidHighways=$avoidHighways, " +
                "avoidTollRoads=$avoidTollRoads, " +
                "avoidTunnels=$avoidTunnels, " +
                "avoidUnpavedRoads=$avoidUnpavedRoads, " +
                "hazmat=$hazmat, " +
                "maximumAxleWeightKg=$maximumAxleWeightKg, " +
                "truckHeightCm=$truckHeightCm, " +
                "truckLengthCm=$truckLengthCm, " +
                "truckName=$truckName, " +
                "truckWidthCm=$truckWidthCm, " +
                "grossWeightKg=$grossWeightKg" +
                ")"
    }

}
