/*
 * Koin module for the Explore (discover) screen that registers its use cases, its repository and
 * its view models, alongside colour-scheme, ETA-display and HUD-settings use cases. Each entry is
 * only a recipe: Koin builds an instance when one is requested and resolves each constructor
 * parameter by type at that moment. So the order of lines here does not matter, but every type a
 * constructor asks for must be registered in some loaded module.
 */
package trucker.feature.discover.di

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.dsl.bind
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.bind
import org.koin.dsl.module
import trucker.feature.discover.data.DiscoverRepositoryImpl
import trucker.feature.discover.domain.DiscoverRepository
import trucker.feature.discover.domain.DiscoverUseCase.CloseReportAppreciate
import trucker.feature.discover.domain.DiscoverUseCase.ExitApp
import trucker.feature.discover.domain.DiscoverUseCase.GoToRoute
import trucker.feature.discover.domain.DiscoverUseCase.LoadMapOutlook
import trucker.feature.discover.domain.DiscoverUseCase.OpenMapSettings
import trucker.feature.discover.domain.DiscoverUseCase.OpenReportAppreciate
import trucker.feature.discover.domain.DiscoverUseCase.OpenUpdateAvailable
import trucker.feature.discover.domain.DiscoverUseCase.SaveLocation
import trucker.feature.discover.domain.DiscoverUseCase.Start
import trucker.feature.discover.domain.DiscoverUseCase.Stop
import trucker.feature.discover.domain.DiscoverUseCase.StoreMapOutlook
import trucker.feature.discover.domain.NewRouteUseCase.Continue
import trucker.feature.discover.domain.NewRouteUseCase.New
import trucker.feature.discover.filter.presentation.PoiFilterViewModel
import trucker.feature.discover.presentation.ChooseLocationPurposeViewModel
import trucker.feature.discover.presentation.DiscoverPoiViewModel
import trucker.feature.discover.presentation.DiscoverViewModel
import trucker.feature.discover.presentation.ReportAppreciativeViewModel
import trucker.feature.discover.presentation.RouteContinueConfirmationViewModel
import trucker.feature.display.device.ColorSchemeControllerImpl
import trucker.feature.display.domain.ColorSchemeController
import trucker.feature.display.domain.ColorSchemeUseCase.Apply
import trucker.feature.display.domain.ColorSchemeUseCase.Load
import trucker.feature.display.domain.ColorSchemeUseCase.Observe
import trucker.feature.display.domain.ColorSchemeUseCase.SwitchTo
import trucker.feature.display.domain.DisplayUseCase.OpenHudSettings
import trucker.feature.display.domain.ETADisplayUseCase.Store

/**
 * factoryOf builds a new instance on every request, so none of these use cases is shared between
 * the classes that ask for them.
 */
val discoverModule = module {
    factoryOf(::CloseReportAppreciate)
    factoryOf(::StoreMapOutlook)
    factoryOf(::LoadMapOutlook)
    factoryOf(::SaveLocation)
    factoryOf(::New)
    factoryOf(::Continue)
    factoryOf(::Start)
    factoryOf(::Stop)
    factoryOf(::OpenMapSettings)
    factoryOf(::ExitApp)
    factoryOf(::GoToRoute)
    factoryOf(::OpenUpdateAvailable)
    factoryOf(::OpenReportAppreciate)

    // The infix bind also registers the factory under DiscoverRepository, so consumers can ask for
    // the interface; each request still gets its own DiscoverRepositoryImpl.
    factoryOf(::DiscoverRepositoryImpl) bind DiscoverRepository::class

    // viewModelOf keeps one instance per ViewModelStore owner, so a screen keeps the same view
    // model across configuration changes, unlike the factories above.
    viewModelOf(::RouteContinueConfirmationViewModel)
    viewModelOf(::ChooseLocationPurposeViewModel)
    viewModelOf(::DiscoverPoiViewModel)
    viewModelOf(::ReportAppreciativeViewModel)
    viewModelOf(::PoiFilterViewModel)

    factoryOf(::Store)

    // The block form of factoryOf binds the implementation to ColorSchemeController, with the same
    // effect as the infix bind used for the repository.
    factoryOf(::ColorSchemeControllerImpl) {
        bind<ColorSchemeController>()
    }
    factoryOf(::Observe)
    factoryOf(::Load)
    factoryOf(::SwitchTo)
    factoryOf(::Apply)

    // A new instance on each request, like the other use cases.
    factoryOf(::OpenHudSettings)

    // The Explore map: 63 dependencies, more than viewModelOf takes, so each is resolved by type
    // in constructor order.
    viewModel { DiscoverViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
}
