/*
 * Groups the job offer use cases around one repository. The read paths hand their work to the
 * repository: the adviser chat id, the latest offer, and a stream narrowed to the first offer
 * whose status is NEW. The write paths never call the repository's methods and only borrow its
 * context to schedule one-time WorkManager jobs that mark an offer presented or apply to it. The
 * chat and message ids travel to those jobs as input data, and each job waits for a network
 * connection and retries with exponential backoff.
 */
package trucker.common.job.offer.domain

import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

import trucker.common.job.offer.data.ApplyToOfferWorker
import trucker.common.job.offer.data.JobOfferRepositoryImpl
import trucker.common.job.offer.data.MarkOfferPresentedWorker
import trucker.common.job.offer.model.JobOffer
import trucker.common.job.offer.model.JobOfferStatus
import trucker.library.architecture.domain.UseCase

class JobOfferUseCase {

    class LoadJobAdviserChatId(
        private val repository: JobOfferRepositoryImpl
    ) {
        /**
         * The id of the job adviser chat, or null without a signed-in user or such a chat.
         */
        suspend operator fun invoke(): String? = repository.loadJobAdviserChatId()
    }

    /**
     * Which offer is shown depends on the repository's list order, because the map keeps the first
     * NEW entry: for a list of [PRESENTED, NEW a, NEW b], it emits a.
     */
    class ObserveAvailable(
        private val repository: JobOfferRepositoryImpl
    ) : UseCase<Unit, Flow<JobOffer?>> {

        /**
         * The offer to show next: the unexpired offer soonest to expire that was neither presented
         * nor applied to, or null when there is none. It changes with the offers in the adviser
         * chat.
         */
        override fun invoke(input: Unit): Flow<JobOffer?> = repository.getAvailableJobOffers()
            .map { offers -> offers.firstOrNull { it.status == JobOfferStatus.NEW } }
    }

    class LatestJobOffer(
        private val repository: JobOfferRepositoryImpl
    ) {
        suspend operator fun invoke(): JobOffer? = repository.latestJobOffer()
    }

    class EnqueueMarkOfferPresented(
        private val repository: JobOfferRepositoryImpl
    ) : UseCase<EnqueueMarkOfferPresented.Input, Unit> {

        /**
         * The ids go into the work data under the keys "chatId" and "messageId", and the worker
         * must read them by the same names.
         */
        data class Input(
            val chatId: String,
            val messageId: String
        )

        /**
         * Queued as unique work named "markOfferPresented" with KEEP, so while a request under
         * that name is pending or running, a new call is dropped even for another message.
         */
        override fun invoke(input: Input) {
            OneTimeWorkRequestBuilder<MarkOfferPresentedWorker>()
                .setInputData(
                    workDataOf(
                        "chatId" to input.chatId,
                        "messageId" to input.messageId
                    )
                )
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, DELAY, TimeUnit.SECONDS)
                .setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build()
                ).build()
                .let { workRequest ->
                    WorkManager.getInstance(repository.context)
                        .enqueueUniqueWork("markOfferPresented", ExistingWorkPolicy.KEEP, workRequest)
                }
        }
    }

    class EnqueueApplyToOffer(
        private val repository: JobOfferRepositoryImpl
    ) : UseCase<EnqueueApplyToOffer.Input, Unit> {

        data class Input(
            val chatId: String,
            val messageId: String
        )

        /**
         * Uses the same scheduling as the mark request but under the name "applyMessageOffer", so
         * with KEEP an apply made before the previous one finishes is ignored, not queued.
         */
        override fun invoke(input: Input) {
            OneTimeWorkRequestBuilder<ApplyToOfferWorker>()
                .setInputData(
                    workDataOf(
                        "chatId" to input.chatId,
                        "messageId" to input.messageId
                    )
                )
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, DELAY, TimeUnit.SECONDS)
                .setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build()
                ).build()
                .let { workRequest ->
                    WorkManager.getInstance(repository.context)
                        .enqueueUniqueWork("applyMessageOffer", ExistingWorkPolicy.KEEP, workRequest)
                }
        }
    }

    companion object {

        /**
         * The first backoff in seconds; under the exponential policy, retries wait about 5, 10, 20
         * and then 40 seconds, up to WorkManager's limit.
         */
        private const val DELAY = 5L
    }
}
