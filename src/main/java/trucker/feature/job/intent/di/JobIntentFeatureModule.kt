/*
 * Wires the job-intent survey into Koin. Both repositories are singles, so the interaction that
 * JobScreenUseCase.Store writes is the value that JobScreenUseCase.Load reads later, from any
 * screen. The resource controller and the use cases are factories, each built per request with its
 * constructor dependencies resolved by type. Each of the three view models is built by viewModelOf
 * for its screen.
 */
package trucker.feature.job.intent.di

import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.module
import trucker.feature.job.intent.data.JobIntentInteractionRepositoryImpl
import trucker.feature.job.intent.data.JobIntentRepositoryImpl
import trucker.feature.job.intent.device.ResourceControllerImpl
import trucker.feature.job.intent.domain.JobIntentInteractionRepository
import trucker.feature.job.intent.domain.JobIntentRepository
import trucker.feature.job.intent.domain.JobIntentUseCase
import trucker.feature.job.intent.domain.JobScreenUseCase
import trucker.feature.job.intent.domain.ResourceController
import trucker.feature.job.intent.presentation.JobIntentProfileViewModel
import trucker.feature.job.intent.presentation.JobIntentThanksViewModel
import trucker.feature.job.intent.presentation.JobIntentViewModel

/** The job-intent survey: its remote-config texts, which screen opened it, and the survey screen. */
val jobIntentModule = module {
    // Load and Store cast this binding to JobIntentInteractionRepositoryImpl, so it must stay
    // bound to that class or their calls throw ClassCastException.
    singleOf(::JobIntentInteractionRepositoryImpl) bind JobIntentInteractionRepository::class
    singleOf(::JobIntentRepositoryImpl) bind JobIntentRepository::class
    factoryOf(::ResourceControllerImpl) bind ResourceController::class
    factoryOf(JobScreenUseCase::Load)
    factoryOf(JobScreenUseCase::Store)
    factoryOf(JobIntentUseCase::Continue)
    factoryOf(JobIntentUseCase::Engage)
    factoryOf(JobIntentUseCase::GoBack)
    factoryOf(JobIntentUseCase::Load)
    factoryOf(JobIntentUseCase::Observe)
    factoryOf(JobIntentUseCase::Open)
    factoryOf(JobIntentUseCase::SelectLeftOption)
    factoryOf(JobIntentUseCase::SelectRightOption)
    viewModelOf(::JobIntentViewModel)
    viewModelOf(::JobIntentThanksViewModel)
    viewModelOf(::JobIntentProfileViewModel)
}
