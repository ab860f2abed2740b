/*
 * Wraps a cancel-click payload under a cancel key.
 */
package trucker.feature.revenue.cat.data

import com.google.firebase.Timestamp
import java.util.Date

internal data class FirebaseSubscriptionCancelClicked(
    val cancel: Payload,
) {
    data class Payload(
        val timestamp: Timestamp = Timestamp(Date()),
    )
}
