package trucker.common.hud.di

import org.koin.dsl.module
import trucker.common.hud.data.FarFromRouteRepositoryImpl
import trucker.common.hud.data.ShowFuelStationsRepositoryImpl
import trucker.common.hud.data.ShowHudRepositoryImpl
import trucker.common.hud.data.ShowKwikRepositoryImpl
import trucker.common.hud.data.ShowLovesRepositoryImpl
import trucker.common.hud.data.ShowOnMapRepositoryImpl
import trucker.common.hud.data.ShowPetroRepositoryImpl
import trucker.common.hud.data.ShowPilotRepositoryImpl
import trucker.common.hud.data.ShowTruckStopsRepositoryImpl
import trucker.common.hud.data.ShowWeighStationRepositoryImpl
import trucker.common.hud.domain.FarFromRouteRepository
import trucker.common.hud.domain.ShowFuelStationsRepository
import trucker.common.hud.domain.ShowHudRepository
import trucker.common.hud.domain.ShowKwikRepository
import trucker.common.hud.domain.ShowLovesRepository
import trucker.common.hud.domain.ShowOnMapRepository
import trucker.common.hud.domain.ShowPetroRepository
import trucker.common.hud.domain.ShowPilotRepository
import trucker.common.hud.domain.ShowTruckStopsRepository
import trucker.common.hud.domain.ShowWeighStationRepository
import trucker.common.itinerary.domain.ItineraryHistoryUseCase
import trucker.common.itinerary.domain.ItineraryPointUseCase
import trucker.common.itinerary.domain.ItineraryRouteUseCase
import trucker.common.itinerary.domain.ItineraryUseCase
import trucker.common.itinerary.domain.PrintItineraryUseCase

/**
 * Every definition is a single, so each interface type resolves to one shared instance, built
 * lazily on first request. Implementations are registered only under their interface, so asking
 * Koin for an Impl class directly fails.
 */
val hudCommonModule = module {

    // Each get() resolves by the constructor parameter type, so all these repositories receive the
    // same SettingsStorage binding.
    single<FarFromRouteRepository> {
        FarFromRouteRepositoryImpl(storage = get())
    }

    single<ShowHudRepository> {
        ShowHudRepositoryImpl(storage = get())
    }

    single<ShowFuelStationsRepository> {
        ShowFuelStationsRepositoryImpl(storage = get())
    }

    single<ShowTruckStopsRepository> {
        ShowTruckStopsRepositoryImpl(storage = get())
    }

    single<ShowWeighStationRepository> {
        ShowWeighStationRepositoryImpl(storage = get())
    }

    single<ShowOnMapRepository> {
        ShowOnMapRepositoryImpl(storage = get())
    }
    single<ShowPilotRepository> {
        ShowPilotRepositoryImpl(storage = get())
    }
    single<ShowLovesRepository> {
        ShowLovesRepositoryImpl(storage = get())
    }
    single<ShowPetroRepository> {
        ShowPetroRepositoryImpl(storage = get())
    }
    single<ShowKwikRepository> {
        ShowKwikRepositoryImpl(storage = get())
    }

    // Declaration order inside the module does not matter; Koin looks up the history and route use
    // cases only when this single is first created.
    single<ItineraryUseCase.Observe> {
        ItineraryUseCase.Observe(
            itineraryHistoryUseCase = get(),
            itineraryRouteUseCase = get(),
        )
    }

    single<ItineraryUseCase.Load> {
        ItineraryUseCase.Load(
            itineraryHistoryUseCase = get(),
            itineraryRouteUseCase = get(),
        )
    }

    // Arguments are passed by name, so listing them in a different order from Observe and Load is
    // harmless. clearCandidates and clearRemainPoint must resolve from a loaded module, or
    // creating Reset throws.
    single<ItineraryUseCase.Reset> {
        ItineraryUseCase.Reset(
            itineraryRouteUseCase = get(),
            itineraryHistoryUseCase = get(),
            clearCandidates = get(),
            clearRemainPoint = get(),
        )
    }

    // None of the itinerary repositories requested below are bound in this module; resolution
    // fails at first use unless another loaded module provides them.
    single<ItineraryRouteUseCase.Observe> {
        ItineraryRouteUseCase.Observe(
            itineraryRouteRepository = get(),
        )
    }

    single<ItineraryRouteUseCase.Load> {
        ItineraryRouteUseCase.Load(
            itineraryRouteRepository = get(),
        )
    }

    single<ItineraryRouteUseCase.Store> {
        ItineraryRouteUseCase.Store(
            itineraryRouteRepository = get(),
        )
    }

    single<ItineraryRouteUseCase.Reset> {
        ItineraryRouteUseCase.Reset(
            itineraryRouteRepository = get(),
        )
    }

    single<ItineraryHistoryUseCase.Observe> {
        ItineraryHistoryUseCase.Observe(
            itineraryHistoryRepository = get(),
        )
    }

    single<ItineraryHistoryUseCase.Load> {
        ItineraryHistoryUseCase.Load(
            itineraryHistoryRepository = get(),
        )
    }

    single<ItineraryHistoryUseCase.Reset> {
        ItineraryHistoryUseCase.Reset(
            itineraryHistoryRepository = get(),
        )
    }

    // Update is the only history use case that also needs the route repository.
    single<ItineraryHistoryUseCase.Update> {
        ItineraryHistoryUseCase.Update(
            itineraryHistoryRepository = get(),
            itineraryRouteRepository = get(),
        )
    }

    single<ItineraryPointUseCase.ObserveFinished> {
        ItineraryPointUseCase.ObserveFinished(
            stopoverRepository = get(),
        )
    }

    // Track and ObserveFinished obtain stopoverRepository from the same binding.
    single<ItineraryPointUseCase.Track> {
        ItineraryPointUseCase.Track(
            stopoverRepository = get(),
            itineraryPointRepository = get(),
        )
    }

    single<ItineraryPointUseCase.StoreItinerary> {
        ItineraryPointUseCase.StoreItinerary(
            itineraryPointRepository = get(),
        )
    }

    single<ItineraryPointUseCase.RemainItinerary> {
        ItineraryPointUseCase.RemainItinerary(
            itineraryPointRepository = get(),
        )
    }

    single<ItineraryUseCase.ObserveItemSelected> {
        ItineraryUseCase.ObserveItemSelected(
            itinerarySelectionRepository = get(),
        )
    }

    single<ItineraryUseCase.SelectItem> {
        ItineraryUseCase.SelectItem(
            itinerarySelectionRepository = get(),
        )
    }

    single<ItineraryUseCase.SkipItem> {
        ItineraryUseCase.SkipItem(
            itinerarySkipItemRepository = get(),
        )
    }

    single<PrintItineraryUseCase.Observe> {
        PrintItineraryUseCase.Observe(printItineraryRepository = get())
    }

    single<PrintItineraryUseCase.Print> {
        PrintItineraryUseCase.Print(printItineraryRepository = get())
    }
}
