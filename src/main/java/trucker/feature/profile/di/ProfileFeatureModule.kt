package trucker.feature.profile.di

import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.module
import trucker.feature.profile.domain.ProfileUseCase
import trucker.feature.profile.presentation.DriversProfileViewModel
import trucker.feature.profile.presentation.ProfileDriverTypeViewModel
import trucker.feature.profile.presentation.ProfileEndorsementViewModel
import trucker.feature.profile.presentation.ProfileEquipmentViewModel
import trucker.feature.profile.presentation.ProfileExperienceViewModel
import trucker.feature.profile.presentation.ProfileFinishViewModel
import trucker.feature.profile.presentation.ProfileViewModel

/**
 * The driver profile screens: my profile, the four-step wizard and its summary, besides what profileModule
 * (ProfileModule.kt) registers; common profile use cases come from the common profile module.
 */
val profileScreensModule = module {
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
