/*
 * Declares the Koin module that wires guidance search, recent searches, route and selection
 * storage, junction and lane guidance, and the view models that consume them. Every get() is
 * resolved by Koin from the parameter type it fills, at the moment an instance is created rather
 * than when the module loads, so declaration order here does not matter. Definitions made with
 * single yield one shared instance per Koin container, while factory builds a new object on every
 * request.
 */
package trucker.feature.guidance.search.di

import org.koin.dsl.module
import trucker.feature.guidance.resume.presentation.ResumeConfirmationViewModel
import trucker.feature.guidance.search.data.GuidanceSearchRepositoryImpl
import trucker.feature.guidance.search.data.GuidanceSearchRouteRepositoryImpl
import trucker.feature.guidance.search.data.GuidanceSearchSelectionRepositoryImpl
import trucker.feature.guidance.search.data.RecentGuidanceSearchDepot
import trucker.feature.guidance.search.data.RecentGuidanceSearchRepositoryImpl
import trucker.feature.guidance.search.domain.GuidanceSearchRepository
import trucker.feature.guidance.search.domain.GuidanceSearchRouteRepository
import trucker.feature.guidance.search.domain.GuidanceSearchRouteUseCase
import trucker.feature.guidance.search.domain.GuidanceSearchSelectionRepository
import trucker.feature.guidance.search.domain.GuidanceSearchUseCase
import trucker.feature.guidance.search.domain.RecentGuidanceSearchRepository
import trucker.feature.guidance.search.presentation.GuidanceSearchViewModel
import trucker.feature.guidance.settings.data.JunctionRepositoryImpl
import trucker.feature.guidance.settings.data.LaneDirectionConverter
import trucker.feature.guidance.settings.data.LaneGuidanceConverter
import trucker.feature.guidance.settings.data.LaneRecommendationConverter
import trucker.feature.guidance.settings.domain.GuidanceSettingsUseCase
import trucker.feature.guidance.settings.domain.JunctionRepository
import trucker.feature.guidance.settings.domain.JunctionUseCase
import trucker.feature.guidance.settings.domain.LaneGuidanceUseCase

val guidanceSearchModule = module {
    // Bound under the interface type only, so asking Koin for GuidanceSearchRepositoryImpl
    // directly would not match this definition.
    single<GuidanceSearchRepository> {
        GuidanceSearchRepositoryImpl(
            get(),
            get(),
            get(),
            get()
        )
    }

    // Use cases are factories, so each injection point receives its own instance; any state they
    // need lives in the single repositories.
    factory { GuidanceSearchUseCase.ObserveResultSelected(get()) }

    factory { GuidanceSearchUseCase.SelectResult(get(), get(), get(), get(), get()) }

    factory { GuidanceSearchUseCase.ObserveProgress(get(), get()) }

    factory { GuidanceSearchUseCase.Request(get(), get(), get(), get(), get()) }

    // Kept as single so that every object receiving this repository shares the same instance and
    // the state it holds.
    single<GuidanceSearchRouteRepository> { GuidanceSearchRouteRepositoryImpl() }

    factory { GuidanceSearchRouteUseCase.Store(get()) }

    factory { GuidanceSearchRouteUseCase.Load(get()) }

    single<GuidanceSearchSelectionRepository> { GuidanceSearchSelectionRepositoryImpl() }

    // Registered by its concrete class with no interface binding, so consumers must request
    // RecentGuidanceSearchDepot itself.
    single { RecentGuidanceSearchDepot(get()) }

    single<RecentGuidanceSearchRepository> { RecentGuidanceSearchRepositoryImpl(get()) }

    factory { GuidanceSearchUseCase.StoreAsRecent(get()) }

    factory { GuidanceSearchUseCase.Close(get(), get()) }

    factory { GuidanceSettingsUseCase.StoreShowJunction(get()) }

    factory { GuidanceSettingsUseCase.ObserveShowJunctionView(get()) }

    factory { GuidanceSettingsUseCase.ObserveShowLanesView(get()) }

    factory { GuidanceSettingsUseCase.StoreShowLanes(get()) }

    single<JunctionRepository> { JunctionRepositoryImpl() }
    factory { JunctionUseCase.Observe(get()) }
    factory { JunctionUseCase.Close(get()) }
    factory { JunctionUseCase.Enable(get()) }
    factory { JunctionUseCase.Disable(get()) }
    factory { JunctionUseCase.UpdateMapScheme(get()) }

    // The two get() calls are resolved from the constructor's parameter types, which can include
    // the converters declared on the next lines.
    single { LaneGuidanceConverter(get(), get()) }
    single { LaneDirectionConverter() }
    single { LaneRecommendationConverter() }
    factory { LaneGuidanceUseCase.Observe(get()) }

    factory { ResumeConfirmationViewModel(get(), get()) }

    // Each of the identical get() calls takes the type of the constructor parameter it fills, so
    // adding or reordering parameters only needs the number of get() calls to match.
    factory {
        GuidanceSearchViewModel(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }

    factory {
        GuidanceSettingsUseCase.ObserveGuidanceSettings(
            get(),
            get()
        )
    }
}
