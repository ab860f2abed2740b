/*
 * Registers the landing screen with Koin. The map SDK controller and the places repository are
 * singles bound to the interfaces that LandingUseCase.Finish takes. Finish is a factory, so each
 * request builds a new instance, and viewModelOf builds the view model.
 */
package trucker.feature.landing.di

import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.Module
import org.koin.core.module.dsl.bind
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module
import trucker.feature.landing.data.MapSdkControllerImpl
import trucker.feature.landing.data.PlacesApiRepositoryImpl
import trucker.feature.landing.domain.LandingUseCase
import trucker.feature.landing.domain.MapSdkController
import trucker.feature.landing.domain.PlacesApiRepository
import trucker.feature.landing.presentation.LandingViewModel

/** Landing: the start-up screen, its view model and the use case that finishes start-up. */
val landingModule: Module = module {
    singleOf(::MapSdkControllerImpl) { bind<MapSdkController>() }
    // Its Context and SecretsProvider are resolved by type from other modules.
    singleOf(::PlacesApiRepositoryImpl) { bind<PlacesApiRepository>() }
    factoryOf(LandingUseCase::Finish)
    viewModelOf(::LandingViewModel)
}
