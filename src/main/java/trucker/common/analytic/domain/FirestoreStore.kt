package trucker.common.analytic.domain

import androidx.work.ListenableWorker
import trucker.common.analytic.model.Analytic
import trucker.common.analytic.model.User

/** What [FirestoreRepository] offers: the analytics record kept in the user's document. */
interface FirestoreStore {
    /** Queues the upload of the analytics record; it runs once the device is online. */
    suspend fun enqueueSendAnalyticData(analytic: Analytic)

    /** Uploads a queued record; the result tells the worker whether to retry. */
    suspend fun sendAnalyticData(analyticData: Map<String, Any?>): ListenableWorker.Result

    suspend fun sendUserData(user: User)
}
