package trucker.feature.guidance.resume.di

import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.bind
import org.koin.dsl.module
import trucker.feature.guidance.resume.data.ResumeGuidanceRepositoryImpl
import trucker.feature.guidance.resume.domain.ResumeGuidanceRepository
import trucker.feature.guidance.resume.domain.ResumeGuidanceUseCase

/** Resuming guidance after a restart: the stored flag and its use cases (the dialog's view model is in guidanceSearchModule). */
val guidanceResumeModule = module {
    single { ResumeGuidanceRepositoryImpl(get()) } bind ResumeGuidanceRepository::class
    factoryOf(ResumeGuidanceUseCase::Store)
    factoryOf(ResumeGuidanceUseCase::Load)
    factoryOf(ResumeGuidanceUseCase::Show)
    factoryOf(ResumeGuidanceUseCase::Cancel)
    factoryOf(ResumeGuidanceUseCase::Confirm)
    factoryOf(ResumeGuidanceUseCase::CheckOnce)
}
