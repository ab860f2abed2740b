/*
 * Turns WorkManager input data into an engage request, sends it through the remote resource, and
 * maps the reply to a worker result.
 */
package trucker.common.job.intent.data

import android.content.Context
import androidx.work.Data
import androidx.work.ListenableWorker
import trucker.common.job.intent.domain.JobIntentRemoteRepository
import trucker.common.job.intent.model.JobIntentEngageRequest

class JobIntentRemoteRepositoryImpl(
    val context: Context,
    private val remoteResource: JobIntentRemoteResource
) : JobIntentRemoteRepository {

    private companion object {
        const val USER_ID_KEY = "USER_ID_KEY"
        const val PRIORITY_KEY = "PRIORITY_KEY"
    }

    suspend fun doSend(data: Data): ListenableWorker.Result {
        // A missing user id becomes an empty string.
        val userId = data.getString(USER_ID_KEY).orEmpty()
        // Priority is read from the raw map and kept only when stored as a Long; a missing key or
        // any other type gives 0.
        val priority = (data.keyValueMap[PRIORITY_KEY] as? Long) ?: 0L
        val model = JobIntentEngageRequest(userId, priority)
        val response = remoteResource.send(model)
        return when {
            // Success passes the input data through as output, while a null response or a false
            // success flag ends in failure rather than retry.
            response != null && response.success -> ListenableWorker.Result.success(data)
            else -> ListenableWorker.Result.failure()
        }
    }
}
