/*
 * Carries only an empty flag and a timestamp that defaults to the moment of construction.
 */
package trucker.feature.revenue.cat.data

import com.google.firebase.Timestamp

import java.util.Date

@Suppress("MagicNumber")
data class RevenueCatControllerImplFirebaseBillingEmptyPayload(
    val empty: Boolean = false,

    // Meta data
    val timestamp: Timestamp = Timestamp(Date()),
)
