/*
 * Holds an analytics user id and a version string, with value equality over both. The fixed
 * android platform is part of toString and hashCode but not of equals.
 */
package trucker.common.analytic.model

class User(
    val analyticUserId: String,
    val version: String
) {

    override fun toString(): String {
        return "User(" +
            "analyticUserId=$analyticUserId, " +
            "platform=android, " +
            "version=$version)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is User) return false

        if (analyticUserId != other.analyticUserId) return false
        if (version != other.version) return false

        return true
    }

    override fun hashCode(): Int {
        var result = analyticUserId.hashCode()
        // The constant is the same for every instance, so users that are equal by equals still
        // hash alike.
        result = 31 * result + "android".hashCode()
        result = 31 * result + version.hashCode()
        return result
    }

}
