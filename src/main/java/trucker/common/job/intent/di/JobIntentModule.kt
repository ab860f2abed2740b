package trucker.common.job.intent.di

import org.koin.dsl.bind
import org.koin.dsl.module
import trucker.common.job.intent.data.JobIntentRemoteRepositoryImpl
import trucker.common.job.intent.data.JobIntentRemoteResource
import trucker.common.job.intent.data.LastTimeJobIntentShownRepositoryImpl
import trucker.common.job.intent.domain.JobIntentExpiredUseCase
import trucker.common.job.intent.domain.JobIntentRemoteRepository
import trucker.common.job.intent.domain.LastTimeJobIntentShownRepository

/**
 * The job-intent answer: the last time the card was shown, and sending the answer to the jobs API
 * (JobIntentSentWorker injects the remote repository).
 */
val jobIntentCommonModule = module {
    single { LastTimeJobIntentShownRepositoryImpl(get()) } bind LastTimeJobIntentShownRepository::class
    single { JobIntentRemoteRepositoryImpl(get(), get()) } bind JobIntentRemoteRepository::class
    single { JobIntentRemoteResource(get()) }

    factory { JobIntentExpiredUseCase.Expired(get()) }
    factory { JobIntentExpiredUseCase.Update(get()) }
}
