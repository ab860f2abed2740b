/*
 * Holds a user id and application version for analytics, with value equality over both fields. The
 * platform is fixed to android, so it appears in the printed form and the hash but never tells two
 * instances apart.
 */
package trucker.common.analytic.model

import java.util.UUID

import trucker.common.android.model.ApplicationVersion

class Analytic(
    val userId: UUID,
    val applicationVersion: ApplicationVersion
) {

    override fun toString(): String {
        return "Analytic(" +
            "userId=$userId, " +
            "platform=android, " +
            "applicationVersion=$applicationVersion)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Analytic) return false

        if (userId != other.userId) return false
        if (applicationVersion != other.applicationVersion) return false

        return true
    }

    override fun hashCode(): Int {
        var result = userId.hashCode()
        // The constant platform term shifts every hash by the same amount, so equal objects still
        // get equal hashes.
        result = 31 * result + "android".hashCode()
        result = 31 * result + applicationVersion.hashCode()
        return result
    }

}
