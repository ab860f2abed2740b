/*
 * Wires the truck specification feature into Koin by binding repository interfaces to their
 * implementations, and registering formats, converters, use cases and view models. Repositories,
 * formats and converters are singles, so the container creates each once and shares it. Use cases
 * and view models are factories, built fresh on every request, and they reach shared data only
 * through those singles. Koin resolves definitions lazily, so the order of declarations inside the
 * block does not matter.
 */
package trucker.feature.truckspec.di

import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.module
import trucker.feature.truckspec.data.AvoidRoutingConverter
import trucker.feature.truckspec.data.HazMatFirebaseRepositoryImpl
import trucker.feature.truckspec.data.SelectedPresetFirebaseRepositoryImpl
import trucker.feature.truckspec.data.TruckEditPresetRepositoryImpl
import trucker.feature.truckspec.data.TruckPresetFirebaseRepositoryImpl
import trucker.feature.truckspec.data.TruckSpecRoutingConverter
import trucker.feature.truckspec.domain.HazMatFirebaseRepository
import trucker.feature.truckspec.domain.HazMatUseCase
import trucker.feature.truckspec.domain.SelectedPresetFirebaseRepository
import trucker.feature.truckspec.domain.SelectedPresetUseCase
import trucker.feature.truckspec.domain.TruckEditPresetRepository
import trucker.feature.truckspec.domain.TruckEditPresetUseCase
import trucker.feature.truckspec.domain.TruckPresetFirebaseRepository
import trucker.feature.truckspec.domain.TruckPresetUseCase
import trucker.feature.truckspec.domain.TruckSpecUseCase
import trucker.feature.truckspec.presentation.HazMatViewModel
import trucker.feature.truckspec.presentation.TruckEditPresetViewModel
import trucker.feature.truckspec.presentation.TruckNumberOfTrailerViewModel
import trucker.feature.truckspec.presentation.TruckSaveChangesViewModel
import trucker.feature.truckspec.presentation.TruckSettingsViewModel
import trucker.feature.truckspec.presentation.TruckSpecIconFormat
import trucker.feature.truckspec.presentation.TruckSpecNameFormat
import trucker.feature.truckspec.presentation.TruckTypeViewModel

val truckSpecModule: Module = module {
    // Data source/repositories
    single<TruckPresetFirebaseRepository> {
        TruckPresetFirebaseRepositoryImpl(get(), get())
    }
    single<HazMatFirebaseRepository> { HazMatFirebaseRepositoryImpl(get(), get()) }
    single<SelectedPresetFirebaseRepository> { SelectedPresetFirebaseRepositoryImpl(get(), get()) }
    // This takes no arguments, and as a single every use case requesting TruckEditPresetRepository
    // receives the same instance, so anything it keeps is shared between those use cases.
    single<TruckEditPresetRepository> { TruckEditPresetRepositoryImpl() }
    // Formats
    single<TruckSpecNameFormat> { TruckSpecNameFormat() }
    single<TruckSpecIconFormat> { TruckSpecIconFormat() }
    // Converters
    single<TruckSpecRoutingConverter> { TruckSpecRoutingConverter() }
    single<AvoidRoutingConverter> { AvoidRoutingConverter() }
    // Use cases
    factory<HazMatUseCase.Store> { HazMatUseCase.Store(get()) }
    factory<HazMatUseCase.Observe> { HazMatUseCase.Observe(get()) }
    factory<HazMatUseCase.Open> { HazMatUseCase.Open(get(), get()) }
    factory<HazMatUseCase.Load> { HazMatUseCase.Load(get()) }
    factory<SelectedPresetUseCase.ObserveSelected> { SelectedPresetUseCase.ObserveSelected(get()) }
    factory<SelectedPresetUseCase.SelectPreset> { SelectedPresetUseCase.SelectPreset(get(), get()) }
    factory<SelectedPresetUseCase.LoadSelectedSpec> {
        SelectedPresetUseCase.LoadSelectedSpec(get(), get())
    }
    factory<SelectedPresetUseCase.ObserveSelectedSpec> {
        SelectedPresetUseCase.ObserveSelectedSpec(get(), get())
    }
    factory<TruckPresetUseCase.UpdatePreset> { TruckPresetUseCase.UpdatePreset(get()) }
    factory<TruckPresetUseCase.Observe> { TruckPresetUseCase.Observe(get()) }
    factory<TruckPresetUseCase.LoadAll> { TruckPresetUseCase.LoadAll(get()) }
    factory<TruckPresetUseCase.Load> { TruckPresetUseCase.Load(get()) }
    factory<TruckEditPresetUseCase.Observe> { TruckEditPresetUseCase.Observe(get()) }
    factory<TruckEditPresetUseCase.Store> { TruckEditPresetUseCase.Store(get()) }
    factory<TruckEditPresetUseCase.Load> { TruckEditPresetUseCase.Load(get()) }
    factory<TruckEditPresetUseCase.StoreGoToNumber> { TruckEditPresetUseCase.StoreGoToNumber(get()) }
    factory<TruckSpecUseCase.GoToGovernedSpeed> {
        TruckSpecUseCase.GoToGovernedSpeed(get(), get())
    }
    factory<TruckSpecUseCase.GoToTruckTypes> { TruckSpecUseCase.GoToTruckTypes(get(), get()) }
    factory<TruckSpecUseCase.Discard> { TruckSpecUseCase.Discard(get()) }
    factory<TruckSpecUseCase.GoBack> { TruckSpecUseCase.GoBack(get()) }
    // The number of get() calls must match the constructor's parameter count; here that is three,
    // each resolved by its own type.
    factory<TruckSpecUseCase.EditTruckType> { TruckSpecUseCase.EditTruckType(get(), get(), get()) }
    factory<TruckSpecUseCase.OpenSaveChangesDialog> {
        TruckSpecUseCase.OpenSaveChangesDialog(get())
    }
    // View model
    factoryOf(::TruckTypeViewModel)
    factoryOf(::TruckSettingsViewModel)
    factoryOf(::TruckEditPresetViewModel)
    factoryOf(::TruckSaveChangesViewModel)
    factoryOf(::TruckNumberOfTrailerViewModel)
    factoryOf(::HazMatViewModel)
}
