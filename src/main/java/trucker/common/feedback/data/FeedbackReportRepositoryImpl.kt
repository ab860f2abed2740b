/*
 * Delivers feedback reports in the background: send saves the report to the pending store, then
 * enqueues a one-time WorkManager job that carries only its id and needs a network connection.
 * doSend looks that id up again, posts the report remotely and turns the outcome into a worker
 * result.
 */
package trucker.common.feedback.data

import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import java.util.concurrent.TimeUnit

import trucker.common.feedback.domain.FeedbackReportRepository
import trucker.common.feedback.model.FeedbackReport

class FeedbackReportRepositoryImpl internal constructor(
    val workManager: WorkManager,
    val pendingResource: PendingFeedbackReportResource,
    internal val remoteResource: FeedbackReportRemoteResource
) : FeedbackReportRepository {

    companion object {
        /**
         * Initial retry backoff; the exponential policy doubles it on each retry, e.g. 5, 10, 20
         * seconds.
         */
        private const val sendDelayInSeconds: Long = 5
    }

    suspend fun doSend(data: Data): ListenableWorker.Result {
        // A missing id or a missing stored report ends with failure, so no retry follows.
        val reportId = data.getString("REPORT_ID")?.let(FeedbackReport::Id) ?: return ListenableWorker.Result.failure()
        val pendingReport = pendingResource.find(reportId) ?: return ListenableWorker.Result.failure()
        // The stored copy is deleted only after a successful post; on false it stays for the
        // retry.
        return if (remoteResource.send(pendingReport)) {
            pendingResource.delete(pendingReport)
            ListenableWorker.Result.success()
        } else
            ListenableWorker.Result.retry()
    }

    override suspend fun send(report: FeedbackReport) {
        // Stored before enqueueing, so the lookup by id in doSend can find it.
        pendingResource.store(report)
        val data = Data.Builder()
            .putString("REPORT_ID", report.id.value)
            .build()
        val request = OneTimeWorkRequest
            .Builder(SendFeedbackReportWorker::class.java)
            .setInputData(data)
            .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, sendDelayInSeconds, TimeUnit.SECONDS)
            .setConstraints(Constraints
                .Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
            )
            .build()
        workManager.enqueue(request)
    }
}
