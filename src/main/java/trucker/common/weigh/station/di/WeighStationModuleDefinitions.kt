package trucker.common.weigh.station.di

import org.koin.core.module.Module
import org.koin.dsl.bind
import trucker.common.weigh.station.data.LastTimeWeighStationStatusUpdatedRepositoryImpl
import trucker.common.weigh.station.data.WeighStationStatusRemoteRepositoryImpl
import trucker.common.weigh.station.data.WeighStationStatusRemoteResource
import trucker.common.weigh.station.domain.LastTimeWeighStationStatusUpdatedRepository
import trucker.common.weigh.station.domain.StationStatusUseCase
import trucker.common.weigh.station.domain.WeighStationStatusRemoteRepository

/**
 * Declares the weigh-station statuses: the fetched statuses and the time of the last fetch are
 * singles shared by every screen; the use cases are factories.
 */
object WeighStationModuleDefinitions : (Module) -> Unit {
    override fun invoke(module: Module) = with(module) {
        single { WeighStationStatusRemoteResource(get()) }
        single { WeighStationStatusRemoteRepositoryImpl(get()) } bind WeighStationStatusRemoteRepository::class
        single { LastTimeWeighStationStatusUpdatedRepositoryImpl(get()) } bind LastTimeWeighStationStatusUpdatedRepository::class
        factory { StationStatusUseCase.Observe(get()) }
        factory { StationStatusUseCase.UpdateStatus(get()) }
        factory { StationStatusUseCase.RequestUpdate(get(), get()) }
        Unit
    }
}
