/*
 * Koin module that wires the debug feature. Use cases and most repositories are factories, so
 * every injection builds a fresh instance, while the usage-stats repository is a single. View
 * models are registered with constructor references, so Koin resolves their parameters by type
 * from the graph.
 */
package trucker.feature.debug.di

import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.dsl.bind
import org.koin.dsl.module
import trucker.app.device.Navigation
import trucker.common.fuel.domain.FuelUseCase
import trucker.common.place.data.db.LocalPoiResource
import trucker.common.place.domain.PoiUseCase
import trucker.feature.debug.data.FirebaseUserRepositoryImpl
import trucker.feature.debug.data.HereSdkInformationRepositoryImpl
import trucker.feature.debug.data.PlaceDatabaseRepositoryImpl
import trucker.feature.debug.data.UsageStatsRepositoryImpl
import trucker.feature.debug.domain.DebugUseCase
import trucker.feature.debug.domain.FirebaseUserRepository
import trucker.feature.debug.domain.HereSdkInformationRepository
import trucker.feature.debug.domain.PlaceDatabaseRepository
import trucker.feature.debug.domain.UsageStatsRepository
import trucker.feature.debug.domain.UsageStatsUseCase
import trucker.feature.debug.presentation.DebugViewModel
import trucker.feature.debug.presentation.LocalConfigViewModel
import trucker.feature.debug.presentation.RemoteConfigViewModel
import trucker.feature.debug.presentation.UsageStatsViewModel

val debugModule = module {
    factory {
        // Both dependencies come from definitions in other modules; the call order between them is
        // fixed inside the use case, not here.
        DebugUseCase.UpdateDatabase(
            updatePoi = get<PoiUseCase.UpdatePoi>(),
            updatePrice = get<FuelUseCase.UpdatePrice>(),
        )
    }
    factory {
        DebugUseCase.ShowText(
            navigation = get<Navigation>(),
        )
    }
    factory {
        DebugUseCase.OpenUsageStats(
            navigation = get<Navigation>(),
        )
    }
    factory {
        DebugUseCase.OpenLocalConfig(
            navigation = get<Navigation>(),
        )
    }
    factory {
        DebugUseCase.OpenRemoteConfig(
            navigation = get<Navigation>(),
        )
    }
    factory {
        DebugUseCase.LoadFirebaseUser(
            repository = get<FirebaseUserRepository>(),
        )
    }
    factory {
        DebugUseCase.LoadHereSdkVersion(
            repository = get<HereSdkInformationRepository>(),
        )
    }
    factory {
        DebugUseCase.LoadPlaceDatabase(
            repository = get<PlaceDatabaseRepository>(),
        )
    }
    factory {
        UsageStatsUseCase.Observe(
            repository = get<UsageStatsRepository>(),
        )
    }
    factory {
        UsageStatsUseCase.Store(
            repository = get<UsageStatsRepository>(),
        )
    }
    // Bound to the interface so LoadPlaceDatabase can request PlaceDatabaseRepository, while the
    // object handed out is still the concrete class the use case casts to.
    factory {
        PlaceDatabaseRepositoryImpl(
            localPoiResource = get<LocalPoiResource>(),
        )
    } bind PlaceDatabaseRepository::class
    factory {
        HereSdkInformationRepositoryImpl()
    } bind HereSdkInformationRepository::class
    // Both constructor arguments are resolved by type from whatever the graph provides.
    factory { FirebaseUserRepositoryImpl(get(), get()) } bind FirebaseUserRepository::class
    // A single, so Observe, Store and every view model that injects the repository share one
    // instance.
    single { UsageStatsRepositoryImpl(get()) } bind UsageStatsRepository::class
    viewModelOf(::DebugViewModel)
    viewModelOf(::LocalConfigViewModel)
    viewModelOf(::RemoteConfigViewModel)
    viewModelOf(::UsageStatsViewModel)
}
