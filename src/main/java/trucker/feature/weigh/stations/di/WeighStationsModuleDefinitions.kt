/*
 * Supplies the weigh-stations Koin definitions as a function over a Module, so the app applies
 * them by invoking the object on a module it builds. Repositories are created once, on first
 * request. Use cases are built anew on each request, their constructor arguments resolved by Koin.
 * View models are registered for Android owners.
 */
package trucker.feature.weigh.stations.di

import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.bind
import trucker.feature.weigh.stations.data.DialogClosedRepositoryImpl
import trucker.feature.weigh.stations.data.FirebaseWeighStationsRepositoryImpl
import trucker.feature.weigh.stations.data.PoiRepositoryImpl
import trucker.feature.weigh.stations.data.WeighStationStatusReportedRepositoryImpl
import trucker.feature.weigh.stations.data.WeighStationStatusRepositoryImpl
import trucker.feature.weigh.stations.domain.DialogClosedRepository
import trucker.feature.weigh.stations.domain.FirebaseWeighStationUseCase
import trucker.feature.weigh.stations.domain.FirebaseWeighStationsRepository
import trucker.feature.weigh.stations.domain.PoiRepository
import trucker.feature.weigh.stations.domain.WeighStationStatusReportedRepository
import trucker.feature.weigh.stations.domain.WeighStationStatusRepository
import trucker.feature.weigh.stations.domain.WeighStationUseCase
import trucker.feature.weigh.stations.presentation.WeighStationGuidanceStatusUpdateViewModel
import trucker.feature.weigh.stations.presentation.WeighStationStatusUpdateViewModel
import trucker.feature.weigh.stations.presentation.WeighStationStatusViewModel

/**
 * Five weigh-station repositories as singletons, each reachable by its Impl and by its interface;
 * use cases and view models as factories after them.
 */
object WeighStationsModuleDefinitions : (Module) -> Unit {
    /**
     * with(module) makes each DSL call below register into the given module, not a new one.
     */
    override fun invoke(module: Module) = with(module) {
        single { WeighStationStatusReportedRepositoryImpl() } bind WeighStationStatusReportedRepository::class
        // get() resolves this constructor's one argument from Koin by type when the single is
        // first created; the other repositories take no argument.
        single { FirebaseWeighStationsRepositoryImpl(get()) } bind FirebaseWeighStationsRepository::class
        single { WeighStationStatusRepositoryImpl() } bind WeighStationStatusRepository::class
        single { DialogClosedRepositoryImpl() } bind DialogClosedRepository::class
        single { PoiRepositoryImpl() } bind PoiRepository::class
        factoryOf(WeighStationUseCase::Close)
        factoryOf(WeighStationUseCase::ObserveClosed)
        factoryOf(WeighStationUseCase::ObserveReported)
        factoryOf(WeighStationUseCase::Observe)
        factoryOf(WeighStationUseCase::Store)
        factoryOf(WeighStationUseCase::GoToUpdate)
        factoryOf(WeighStationUseCase::ObservePoiId)
        factoryOf(WeighStationUseCase::StorePoi)
        factoryOf(FirebaseWeighStationUseCase::Store)
        factoryOf(FirebaseWeighStationUseCase::GetById)
        // viewModelOf goes through Koin's view model support, so each view model lives as long as
        // the owner that requests it.
        viewModelOf(::WeighStationStatusUpdateViewModel)
        viewModelOf(::WeighStationStatusViewModel)
        viewModelOf(::WeighStationGuidanceStatusUpdateViewModel)
        // Ends the block on Unit; otherwise its value would be the last definition, and invoke
        // would not match the Unit return of (Module) -> Unit.
        Unit
    }
}
