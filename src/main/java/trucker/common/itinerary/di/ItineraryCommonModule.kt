/*
 * Registers the itinerary repositories as singles bound to their interfaces and the use cases as
 * factories, with singleOf and factoryOf resolving every constructor parameter through get(). The
 * use cases cast these interfaces to the Impl classes, so the single behind each interface must
 * stay that Impl. Because the repositories are singles, ItineraryCandidateUseCase.Store,
 * ItineraryHistoryUseCase.Update and the Load and Observe use cases all read and write the same
 * route, candidate and history.
 */
package trucker.common.itinerary.di

import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.module
import trucker.common.itinerary.data.ItineraryCandidateRepositoryImpl
import trucker.common.itinerary.data.ItineraryHistoryRepositoryImpl
import trucker.common.itinerary.data.ItineraryPointRepositoryImpl
import trucker.common.itinerary.data.ItineraryRouteRepositoryImpl
import trucker.common.itinerary.data.ItinerarySelectionRepositoryImpl
import trucker.common.itinerary.data.ItinerarySkipItemRepositoryImpl
import trucker.common.itinerary.data.PrintItineraryRepositoryImpl
import trucker.common.itinerary.data.StopoverRepositoryImpl
import trucker.common.itinerary.domain.ItineraryCandidateRepository
import trucker.common.itinerary.domain.ItineraryCandidateUseCase
import trucker.common.itinerary.domain.ItineraryHistoryRepository
import trucker.common.itinerary.domain.ItineraryHistoryUseCase
import trucker.common.itinerary.domain.ItineraryPointRepository
import trucker.common.itinerary.domain.ItineraryPointUseCase
import trucker.common.itinerary.domain.ItineraryRouteRepository
import trucker.common.itinerary.domain.ItineraryRouteUseCase
import trucker.common.itinerary.domain.ItinerarySelectionRepository
import trucker.common.itinerary.domain.ItinerarySkipItemRepository
import trucker.common.itinerary.domain.ItineraryUseCase
import trucker.common.itinerary.domain.PrintItineraryRepository
import trucker.common.itinerary.domain.PrintItineraryUseCase
import trucker.common.itinerary.domain.StopoverRepository

/** The itinerary of the route: its items, the part already driven, the selection and printing. */
val itineraryCommonModule = module {
    // Store reads the previous candidate from this single between calls and Clear empties it; a
    // factory here would lose the candidate with each new use case.
    singleOf(::ItineraryCandidateRepositoryImpl) bind ItineraryCandidateRepository::class
    singleOf(::ItineraryHistoryRepositoryImpl) bind ItineraryHistoryRepository::class
    // Update filters history against the route held here, so while no route is stored no item is
    // added to history.
    singleOf(::ItineraryRouteRepositoryImpl) bind ItineraryRouteRepository::class
    singleOf(::ItinerarySelectionRepositoryImpl) bind ItinerarySelectionRepository::class
    singleOf(::ItinerarySkipItemRepositoryImpl) bind ItinerarySkipItemRepository::class
    singleOf(::ItineraryPointRepositoryImpl) bind ItineraryPointRepository::class
    singleOf(::StopoverRepositoryImpl) bind StopoverRepository::class
    singleOf(::PrintItineraryRepositoryImpl) bind PrintItineraryRepository::class

    factoryOf(ItineraryUseCase::Observe)
    factoryOf(ItineraryUseCase::Load)
    factoryOf(ItineraryUseCase::Reset)
    factoryOf(ItineraryUseCase::ObserveItemSelected)
    factoryOf(ItineraryUseCase::SelectItem)
    factoryOf(ItineraryUseCase::SkipItem)
    factoryOf(ItineraryUseCase::ObserveSkippedItem)
    // Built with ItineraryRouteUseCase.Load and ItineraryHistoryUseCase.Update, which factoryOf
    // resolves from the registrations below, so each Store gets fresh use cases over the shared
    // repositories.
    factoryOf(ItineraryCandidateUseCase::Store)
    factoryOf(ItineraryCandidateUseCase::Clear)
    factoryOf(ItineraryHistoryUseCase::Load)
    factoryOf(ItineraryHistoryUseCase::Observe)
    factoryOf(ItineraryHistoryUseCase::Reset)
    factoryOf(ItineraryHistoryUseCase::Update)
    factoryOf(ItineraryRouteUseCase::Load)
    factoryOf(ItineraryRouteUseCase::Observe)
    factoryOf(ItineraryRouteUseCase::Reset)
    factoryOf(ItineraryRouteUseCase::Store)
    factoryOf(ItineraryPointUseCase::ObserveFinished)
    factoryOf(ItineraryPointUseCase::RemainItinerary)
    factoryOf(ItineraryPointUseCase::StoreItinerary)
    factoryOf(ItineraryPointUseCase::Track)
    factoryOf(PrintItineraryUseCase::Observe)
    factoryOf(PrintItineraryUseCase::Print)
}
