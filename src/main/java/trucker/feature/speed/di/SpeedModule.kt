/*
 * Declares a Koin module that wires the speed feature's repositories, depots, converters, use
 * cases and view models, along with traffic-info and truck-spec bindings. Each get() is resolved
 * by Koin from the expected parameter type when an instance is created, so every requested type
 * must be registered in some loaded module or resolution fails at runtime. Factory entries build a
 * new instance on every request, while single entries are created once and shared for the
 * container's lifetime.
 */
package trucker.feature.speed.di

import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.module
import trucker.feature.speed.data.SpeedConverter
import trucker.feature.speed.data.SpeedRepositoryImpl
import trucker.feature.speed.data.SpeedSignDepot
import trucker.feature.speed.data.SpeedSignRepositoryImpl
import trucker.feature.speed.data.SpeedWarningDepot
import trucker.feature.speed.data.SpeedWarningRepositoryImpl
import trucker.feature.speed.device.SpeedWarningControllerImpl
import trucker.feature.speed.domain.GovernedSpeedUseCase
import trucker.feature.speed.domain.SpeedRepository
import trucker.feature.speed.domain.SpeedSignRepository
import trucker.feature.speed.domain.SpeedSignUseCase
import trucker.feature.speed.domain.SpeedUseCase
import trucker.feature.speed.domain.SpeedWarningController
import trucker.feature.speed.domain.SpeedWarningRepository
import trucker.feature.speed.domain.SpeedWarningUseCase
import trucker.feature.speed.presentation.GovernedSpeedViewModel
import trucker.feature.speed.presentation.SpeedViewModel
import trucker.feature.traffic.info.data.TrafficInfoConverter
import trucker.feature.traffic.info.data.TrafficInfoRepositoryImpl
import trucker.feature.traffic.info.domain.TrafficInfoRepository
import trucker.feature.traffic.info.domain.TrafficInfoUseCase
import trucker.feature.traffic.info.presentation.TrafficImpactFormat
import trucker.feature.traffic.info.presentation.TrafficTypeFormat
import trucker.feature.traffic.info.presentation.TrafficTypeIconFormat
import trucker.feature.truckspec.domain.SelectedPresetUseCase
import trucker.feature.truckspec.domain.TruckPresetUseCase
import trucker.feature.truckspec.domain.TruckSpecUseCase

val speedModule = module {
    factory { SpeedUseCase.Observe(get(), get()) }
    factory { SpeedConverter() }
    // factoryOf resolves constructor arguments itself, and bind makes a request for
    // SpeedRepository return a fresh SpeedRepositoryImpl each time.
    factoryOf(::SpeedRepositoryImpl) bind SpeedRepository::class
    // As a single, one repository instance is shared by the four sign use cases that follow.
    singleOf(::SpeedSignRepositoryImpl) bind SpeedSignRepository::class
    factory { SpeedSignUseCase.Load(get()) }
    factory { SpeedSignUseCase.Observe(get()) }
    factory { SpeedSignUseCase.Enable(get()) }
    factory { SpeedSignUseCase.Disable(get()) }
    singleOf(::SpeedWarningRepositoryImpl) bind SpeedWarningRepository::class
    factory {
        SpeedWarningUseCase.ObserveWarning(
            get(),
            get(),
        )
    }
    factoryOf(::SpeedWarningDepot)
    factoryOf(::SpeedSignDepot)
    // One controller instance serves every PlayWarning created on the next line.
    singleOf(::SpeedWarningControllerImpl) bind SpeedWarningController::class
    factory { SpeedWarningUseCase.PlayWarning(get()) }
    // CheckAgainst is referenced without construction, so the module hands out that same value on
    // every request.
    single { SpeedWarningUseCase.CheckAgainst }
    factory { SpeedWarningUseCase.Observe(get()) }
    factory { SpeedWarningUseCase.Store(get()) }
    factory {
        // Each get() infers its type from the matching constructor parameter, so two parameters of
        // the same type would receive the same binding.
        SpeedViewModel(
            get(),
            get(),
            get(),
            get(),
        )
    }
    factory {
        GovernedSpeedViewModel(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
        )
    }
    factory { GovernedSpeedUseCase.GoBack(get()) }

    factory { TrafficInfoUseCase.Observe(get()) }
    factory { TrafficInfoUseCase.Clear(get()) }
    // The trailing bind registers this single under both the implementation and the
    // TrafficInfoRepository interface, so both requests return the same instance.
    single {
        TrafficInfoRepositoryImpl(
            get(),
        )
    }.bind(TrafficInfoRepository::class)
    single { TrafficInfoConverter(get()) }
    singleOf(::TrafficImpactFormat)
    factoryOf(::TrafficTypeFormat)
    factoryOf(::TrafficTypeIconFormat)
    factory {
        SelectedPresetUseCase.ObserveSelectedSpec(
            get(),
            get(),
        )
    }
    factory { TruckSpecUseCase.GoBack(get()) }
    // A constructor reference to the nested class lets factoryOf resolve its arguments without
    // explicit get() calls.
    factoryOf(TruckPresetUseCase::UpdatePreset)
    factory {
        TruckSpecUseCase.EditTruckType(
            get(),
            get(),
            get(),
        )
    }
}
