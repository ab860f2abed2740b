package trucker.feature.job.list.di

import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.viewModelOf
import org.koin.dsl.module
import trucker.feature.job.list.domain.JobListUseCase
import trucker.feature.job.list.presentation.JobListViewModel

/** The job list screen (written out here: JobListModuleKt.java builds it through a missing merged lambda). */
val jobListModule = module {
    factoryOf(JobListUseCase::ApplyJob)
    factoryOf(JobListUseCase::LogJobListOpen)
    factory { JobListUseCase.OpenChat() }
    factoryOf(JobListUseCase::OpenDriverProfile)
    factoryOf(JobListUseCase::OpenJobDetail)
    factoryOf(JobListUseCase::ResetUnreadMessages)
    factoryOf(JobListUseCase::ShowMore)
    viewModelOf(::JobListViewModel)
}
