/*
 * Holds an environmental zone's id, name and description as a value: equality, hash and text form
 * are all built from the three fields together.
 */
package trucker.feature.guidance.alert.model

class EnvironmentalZone(
    val zoneId: String,
    val name: String,
    val description: String,
) {
    override fun equals(other: Any?): Boolean = when {

        this === other -> true
        other !is EnvironmentalZone -> false
        else -> zoneId == other.zoneId && name == other.name && description == other.description
    }

    override fun hashCode(): Int {
        // The hash is combined in the same field order that equals compares, so equal zones always
        // hash alike.
        var result = zoneId.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + description.hashCode()
        return result
    }

    override fun toString(): String {
        return "EnvironmentalZone(zoneId=$zoneId, name=$name, description=$description)"
    }
}
