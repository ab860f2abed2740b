package trucker.feature.profile.di

import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.module
import trucker.feature.profile.domain.ProfileFinishUseCase
import trucker.feature.profile.domain.ProfileLoggerUseCase
import trucker.feature.profile.domain.ProfileUseCase
import trucker.feature.profile.presentation.DriversProfileViewModel
import trucker.feature.profile.presentation.ProfileDriverTypeViewModel
import trucker.feature.profile.presentation.ProfileEndorsementViewModel
import trucker.feature.profile.presentation.ProfileEquipmentViewModel
import trucker.feature.profile.presentation.ProfileExperienceViewModel
import trucker.feature.profile.presentation.ProfileFinishViewModel
import trucker.feature.profile.presentation.ProfileViewModel

/** The driver profile screens: my profile, the four-step wizard and its summary (common profile use cases come from the common profile module). */
val profileModule = module {
    factoryOf(ProfileFinishUseCase::Finish)
    factoryOf(ProfileLoggerUseCase::LogProfileOpen)
    factoryOf(ProfileLoggerUseCase::LogProfileFilled)
    factoryOf(ProfileLoggerUseCase::LogStep3Filled)
    factoryOf(ProfileLoggerUseCase::LogStep4Filled)
    factoryOf(ProfileLoggerUseCase::LogStep5Filled)
    factoryOf(ProfileLoggerUseCase::LogStep6Filled)
    factoryOf(ProfileUseCase::Exit)
    factoryOf(ProfileUseCase::GoFinish)
    viewModelOf(::DriversProfileViewModel)
    viewModelOf(::ProfileViewModel)
    viewModelOf(::ProfileDriverTypeViewModel)
    viewModelOf(::ProfileExperienceViewModel)
    viewModelOf(::ProfileEndorsementViewModel)
    viewModelOf(::ProfileEquipmentViewModel)
    viewModelOf(::ProfileFinishViewModel)
}
