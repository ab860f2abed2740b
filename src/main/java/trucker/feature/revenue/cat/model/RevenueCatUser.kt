/*
 * Immutable value pairing an app user ID with an anonymity flag.
 */
package trucker.feature.revenue.cat.model

public data class RevenueCatUser(
    public val appUserId: String,
    public val isAnonymous: Boolean,
)
