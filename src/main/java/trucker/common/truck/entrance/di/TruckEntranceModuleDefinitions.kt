/*
 * Adds the truck entrance definitions to whatever Koin module the object is invoked with, acting
 * as a function from Module to Unit. The use cases get the repositories by interface type, so each
 * of them sees the same single instance and its observed entrances. The analytic processor is
 * registered under a qualifier of TruckEntranceEvent's type.
 */
package trucker.common.truck.entrance.di

import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import org.koin.dsl.bind
import trucker.common.analytic.data.AnalyticEventProcessor
import trucker.common.truck.entrance.data.FirebaseTruckEntranceRepositoryImpl
import trucker.common.truck.entrance.data.TruckEntranceDontAskRepositoryImpl
import trucker.common.truck.entrance.data.TruckEntranceSoundAnalyticListener
import trucker.common.truck.entrance.domain.FirebaseTruckEntranceRepository
import trucker.common.truck.entrance.domain.TruckEntranceDontAskRepository
import trucker.common.truck.entrance.domain.TruckEntranceDontAskUseCase
import trucker.common.truck.entrance.domain.TruckEntranceUseCase
import trucker.common.truck.entrance.model.TruckEntranceEvent

/** The two repositories are singles, the use cases factories; the events get their processor. */
object TruckEntranceModuleDefinitions : (Module) -> Unit {
    override fun invoke(module: Module) = with(module) {
        single { TruckEntranceDontAskRepositoryImpl(get()) } bind TruckEntranceDontAskRepository::class
        single { FirebaseTruckEntranceRepositoryImpl(get(), get()) } bind FirebaseTruckEntranceRepository::class
        factory { TruckEntranceUseCase.Request(get()) }
        factory { TruckEntranceUseCase.Observe(get()) }
        factory { TruckEntranceUseCase.Store(get()) }
        factory { TruckEntranceUseCase.Load(get()) }
        factory { TruckEntranceDontAskUseCase.Observe(get()) }
        factory { TruckEntranceDontAskUseCase.Store(get()) }
        // The TypeQualifier keys this processor by the event class, so it can sit beside other
        // AnalyticEventProcessor singles without their definitions clashing.
        single<AnalyticEventProcessor>(TypeQualifier(TruckEntranceEvent::class)) { TruckEntranceSoundAnalyticListener(get()) }
        // with returns this Unit, matching the return type that the function type requires.
        Unit
    }
}
