package trucker.feature.revenue.cat.data

import com.google.firebase.Timestamp
import java.util.Date

/**
 * Groups an app user id, an anonymity flag and a timestamp under an extras key; the timestamp
 * defaults to construction time.
 */
internal data class FirebaseSubscriptionExtras(
    val extras: Payload,
) {
    data class Payload(
        val appUserId: String = "",
        val isAnonymous: Boolean = false,
        val timestamp: Timestamp = Timestamp(Date()),
    )
}
