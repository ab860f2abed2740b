/*
 * Holds purchase transactions, a JSON string, an empty flag and a timestamp; every field has a
 * default, the timestamp being construction time.
 */
package trucker.feature.revenue.cat.data

import com.google.firebase.Timestamp

import java.util.Date

@Suppress("MagicNumber")
data class RevenueCatControllerImplFirebaseBillingPayload(// Purchase payload
    val transactions: List<RevenueCatControllerImplFirebaseBillingTransaction> = emptyList(),
    val json: String = "",

    val empty: Boolean = false,

    // Meta data
    val timestamp: Timestamp = Timestamp(Date()),
)
