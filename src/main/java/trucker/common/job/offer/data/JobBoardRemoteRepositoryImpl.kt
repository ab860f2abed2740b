/*
 * Queues job applications as background network work and performs the actual sending when that
 * work runs. applyForJob serializes the application into a work request. When chat details are
 * present, it chains a second request after the first. sendApplication is the step that
 * JobApplicationSentWorker calls: it turns the stored JSON back into a model and posts it. Both
 * requests wait for a connected network and back off exponentially from five seconds; jobList
 * calls the remote resource directly, without queuing.
 */
package trucker.common.job.offer.data

import android.content.Context
import trucker.library.logging.ViewTree
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import kotlinx.coroutines.guava.await
import trucker.common.job.offer.domain.JobBoardRemoteRepository
import trucker.common.job.offer.model.JobApply
import trucker.common.job.offer.model.JobApplyingModel
import trucker.common.job.offer.model.JobBoardModel
import trucker.common.job.offer.model.JobBoardRequest
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit

class JobBoardRemoteRepositoryImpl(
    private val context: Context,
    private val converter: JobApplicationConverter,
    private val remoteResource: JobBoardRemoteResource
) : JobBoardRemoteRepository {

    override suspend fun applyForJob(pair: Pair<JobApplyingModel, JobApply?>): Boolean {
        val (applyModel, chatIdsModel) = pair
        // Only a non-null chat message selects the chained path. A missing JobApply and a JobApply
        // without a message both fall through to queuing the application request alone.
        val op = if (chatIdsModel?.chatMessage != null) {
            val chatId = chatIdsModel.chatMessage.chatId
            val taskId = chatIdsModel.chatMessage.messageId
            val taskWorker = OneTimeWorkRequestBuilder<ApplyToOfferWorker>()
                .setInputData(
                    workDataOf(
                        "chatId" to chatId,
                        "messageId" to taskId
                    )
                )
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 5L, TimeUnit.SECONDS)
                .setConstraints(
                    Constraints(
                        requiredNetworkType = NetworkType.CONNECTED,
                        requiresCharging = false,
                        requiresDeviceIdle = false,
                        requiresStorageNotLow = false,
                    )
                )
                .build()

            // The offer is marked as presented only after the application itself has been sent
            WorkManager.getInstance(context)
                .beginWith(listOf(workRequest(applyModel)))
                .then(taskWorker)
                .enqueue()
        } else {
            WorkManager.getInstance(context).enqueue(workRequest(applyModel))
        }
        // The enqueue operation's result completes once the requests are stored, not when they
        // have run, so true means queued rather than sent. Coroutine cancellation is rethrown
        // instead of being reported as false.
        return try {
            op.result.await()
            true
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            ViewTree.logE(this, e)
            false
        }
    }

    /**
     * The jobs of the board for the request; null when the board could not be asked. A job
     * without id, title or link is left out.
     */
    override suspend fun jobList(request: JobBoardRequest): List<JobBoardModel>? =
        remoteResource.jobList(request)?.mapNotNull { JobBoardRemoteResource.convert(it) }

    /**
     * Returns failure, which WorkManager does not retry, when the JSON is absent or the server
     * does not report success. In a chain, a failure also stops the dependent request. On success,
     * the input data is returned as output.
     */
    suspend fun sendApplication(data: Data): ListenableWorker.Result {
        val json = data.getString(JOB_APPLY_KEY)
            ?: return ListenableWorker.Result.failure()
        val model = converter.toDomain(json)
        // A null response counts the same as an explicit unsuccessful one.
        val success = remoteResource.jobApply(model)?.success == true
        return if (success)
            ListenableWorker.Result.success(data)
        else
            ListenableWorker.Result.failure()
    }

    /**
     * The model is stored as JSON under JOB_APPLY_KEY, the key sendApplication reads back through
     * the converter.
     */
    fun workRequest(applyModel: JobApplyingModel): OneTimeWorkRequest = OneTimeWorkRequestBuilder<JobApplicationSentWorker>()
        .setInputData(
            workDataOf(JOB_APPLY_KEY to converter.gson.toJson(applyModel))
        ).setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 5L, TimeUnit.SECONDS)
        .setConstraints(
            Constraints(
                requiredNetworkType = NetworkType.CONNECTED,
                requiresCharging = false,
                requiresDeviceIdle = false,
                requiresStorageNotLow = false,
            )
        )
        .build()

    private companion object {
        const val JOB_APPLY_KEY = "JOB_APPLY_KEY"
    }
}
