package trucker.feature.job.offer.di

import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.viewModelOf
import org.koin.dsl.module
import trucker.feature.job.offer.domain.JobApplyUseCase
import trucker.feature.job.offer.presentation.JobProfileViewModel
import trucker.feature.job.offer.presentation.VictoryViewModel

/** Apply for a job and the applied screen (written out here: JobOfferModuleKt.java builds it through a missing merged lambda). */
val jobOfferModule = module {
    factoryOf(JobApplyUseCase::JobList)
    factoryOf(JobApplyUseCase::Close)
    factoryOf(JobApplyUseCase::Apply)
    factoryOf(JobApplyUseCase::LoadJobId)
    factoryOf(JobApplyUseCase::LogJobAppliedOpen)
    factoryOf(JobApplyUseCase::LogJobApplyOpen)
    factoryOf(JobApplyUseCase::LogSmsCheckedChanged)
    viewModelOf(::VictoryViewModel)
    viewModelOf(::JobProfileViewModel)
}
