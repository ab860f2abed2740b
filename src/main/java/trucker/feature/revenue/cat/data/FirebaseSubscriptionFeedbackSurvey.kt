/*
 * Stores a chosen feedback survey option id under a feedback key, with a timestamp that defaults
 * to construction time.
 */
package trucker.feature.revenue.cat.data

import com.google.firebase.Timestamp
import java.util.Date

internal data class FirebaseSubscriptionFeedbackSurvey(
    val feedback: Payload,
) {
    data class Payload(
        val feedbackSurveyOptionId: String = "",
        val timestamp: Timestamp = Timestamp(Date()),
    )
}
