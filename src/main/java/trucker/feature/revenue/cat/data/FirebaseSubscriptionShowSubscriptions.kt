/*
 * Records a show-subscriptions event under a show key, timestamped by default when the payload is
 * built.
 */
package trucker.feature.revenue.cat.data

import com.google.firebase.Timestamp
import java.util.Date

internal data class FirebaseSubscriptionShowSubscriptions(
    val show: Payload,
) {
    data class Payload(
        val timestamp: Timestamp = Timestamp(Date()),
    )
}
