/*
 * Koin module that registers profile verification's use cases, its URL controller and its three
 * view models. Each factoryOf and the UrlController factory create a new instance for every
 * injection, while viewModelOf ties each view model to its owner's lifecycle.
 */
package trucker.feature.profile.verification.di

import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.bind
import org.koin.dsl.module
import trucker.feature.profile.verification.device.UrlControllerImpl
import trucker.feature.profile.verification.domain.ProfileVerificationUseCase
import trucker.feature.profile.verification.domain.UrlController
import trucker.feature.profile.verification.presentation.ProfileVerificationViewModel
import trucker.feature.profile.verification.presentation.StartUsingViewModel
import trucker.feature.profile.verification.presentation.WebProfileVerificationViewModel

/** Profile verification: its use cases, the web verification page and the "start using" dialog. */
val profileVerificationModule = module {
    // Constructor references let Koin fill each constructor parameter from the other definitions
    // when the instance is created.
    factoryOf(ProfileVerificationUseCase::NavigateToDiscover)
    factoryOf(ProfileVerificationUseCase::NavigateToStartUsingDialog)
    factoryOf(ProfileVerificationUseCase::ExitApp)
    factoryOf(ProfileVerificationUseCase::Header)
    factoryOf(ProfileVerificationUseCase::SendProfile)
    factoryOf(ProfileVerificationUseCase::LogEvent)
    factoryOf(ProfileVerificationUseCase::WebSuccess)
    factoryOf(ProfileVerificationUseCase::BuildUrl)
    // Requests for the UrlController interface get a fresh UrlControllerImpl each time.
    factory { UrlControllerImpl() } bind UrlController::class
    viewModelOf(::StartUsingViewModel)
    viewModelOf(::WebProfileVerificationViewModel)
    viewModelOf(::ProfileVerificationViewModel)
}
