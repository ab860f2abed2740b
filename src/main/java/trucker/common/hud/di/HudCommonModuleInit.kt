/*
 * Adds the itinerary layer's dependency-injection definitions to a Koin module passed in by the
 * caller. Repositories are registered as singletons, so every use case that asks for the same
 * repository shares one instance and whatever state it holds. Use cases are registered as
 * factories, so each request builds a new object. Each get() call is resolved lazily, when its
 * definition is first requested, so the order of these declarations does not matter. Every type
 * those get() calls ask for must be resolvable in the started graph.
 */
package trucker.common.hud.di

import kotlinx.coroutines.CoroutineScope
import org.koin.core.module.Module
import org.koin.dsl.bind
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

// Registers the itinerary repositories as singletons bound to their interfaces,
// and the itinerary and print use cases as factories, into a Koin module.
class HudCommonModuleInit : (Module) -> Unit {
    /**
     * Implementing the function type lets an instance be passed wherever a (Module) -> Unit is
     * expected. The call only adds definitions; nothing is resolved here, so it can run before the
     * Koin graph starts.
     */
    override fun invoke(module: Module) {

        module.single {
            // CoroutineScope(...) takes a CoroutineContext, so get() resolves one. Because single
            // caches the instance, the scope is built once per repository. Each repository gets
            // its own scope object, and whether those scopes share a Job depends on the resolved
            // context.
            ItineraryCandidateRepositoryImpl(get(), CoroutineScope(get()))
        } bind ItineraryCandidateRepository::class
        module.single {
            ItineraryHistoryRepositoryImpl(get(), CoroutineScope(get()))
        } bind ItineraryHistoryRepository::class
        module.single {
            ItineraryRouteRepositoryImpl(get(), CoroutineScope(get()))
        } bind ItineraryRouteRepository::class
        module.single {
            ItinerarySelectionRepositoryImpl(get(), CoroutineScope(get()))
        } bind ItinerarySelectionRepository::class
        module.single {
            // Unlike the four repositories above, this one and the point repository below get no
            // CoroutineScope argument.
            ItinerarySkipItemRepositoryImpl(get())
        } bind ItinerarySkipItemRepository::class
        module.single {
            ItineraryPointRepositoryImpl(get())
        } bind ItineraryPointRepository::class
        module.single {
            // Takes no dependencies. Many use cases below inject stopoverRepository, and all of
            // them receive this single instance.
            StopoverRepositoryImpl()
        } bind StopoverRepository::class
        module.single {
            PrintItineraryRepositoryImpl(get(), CoroutineScope(get()))
        } bind PrintItineraryRepository::class


        // The explicit type argument sets the type the factory is registered under. Each get() in
        // the named arguments is resolved by that parameter's type when the factory runs, not when
        // it is declared.
        module.factory<ItineraryUseCase.Observe> {
            ItineraryUseCase.Observe(
                itineraryRepository = get(),
                itineraryRouteUseCase = get(),
                stopoverRepository = get()
            )
        }

        module.factory<ItineraryUseCase.Load> {
            // Koin must be able to resolve appMediator's type when this factory runs, or
            // resolution throws at injection time.
            ItineraryUseCase.Load(
                itineraryRouteUseCase = get(),
                appMediator = get()
            )
        }

        module.factory<ItineraryUseCase.Reset> {
            // Reset depends on three other use-case factories. Resolving it therefore builds fresh
            // history, candidate and route use cases, and all of them still share the repository
            // singletons.
            ItineraryUseCase.Reset(
                itineraryRepository = get(),
                itineraryHistoryUseCase = get(),
                itineraryCandidateUseCase = get(),
                itineraryRouteUseCase = get(),
                stopoverRepository = get()
            )
        }

        // ObserveItemSelected and SelectItem below resolve the same selection and stopover
        // singletons, so whatever SelectItem changes in them is what ObserveItemSelected reads.
        module.factory<ItineraryUseCase.ObserveItemSelected> {
            ItineraryUseCase.ObserveItemSelected(
                itinerarySelectionRepository = get(),
                stopoverRepository = get()
            )
        }

        module.factory<ItineraryUseCase.SelectItem> {
            ItineraryUseCase.SelectItem(
                itinerarySelectionRepository = get(),
                stopoverRepository = get()
            )
        }

        // SkipItem and ObserveSkippedItem share the single skip-item repository instance.
        module.factory<ItineraryUseCase.SkipItem> {
            ItineraryUseCase.SkipItem(
                itinerarySkipItemRepository = get()
            )
        }

        module.factory<ItineraryUseCase.ObserveSkippedItem> {
            ItineraryUseCase.ObserveSkippedItem(
                itinerarySkipItemRepository = get()
            )
        }

        module.factory<ItineraryCandidateUseCase.Store> {
            ItineraryCandidateUseCase.Store(
                itineraryCandidateRepository = get()
            )
        }

        module.factory<ItineraryCandidateUseCase.Clear> {
            ItineraryCandidateUseCase.Clear(
                itineraryCandidateRepository = get()
            )
        }

        // All four history use cases resolve the same ItineraryHistoryRepository singleton. Load
        // additionally builds a fresh route use case each time it is created.
        module.factory<ItineraryHistoryUseCase.Observe> {
            ItineraryHistoryUseCase.Observe(
                itineraryHistoryRepository = get()
            )
        }

        module.factory<ItineraryHistoryUseCase.Load> {
            ItineraryHistoryUseCase.Load(
                itineraryHistoryRepository = get(),
                itineraryRouteUseCase = get()
            )
        }

        module.factory<ItineraryHistoryUseCase.Update> {
            ItineraryHistoryUseCase.Update(
                itineraryHistoryRepository = get()
            )
        }

        module.factory<ItineraryHistoryUseCase.Reset> {
            ItineraryHistoryUseCase.Reset(
                itineraryHistoryRepository = get()
            )
        }

        module.factory<ItineraryRouteUseCase.Observe> {
            ItineraryRouteUseCase.Observe(
                itineraryRouteRepository = get(),
                stopoverRepository = get()
            )
        }

        // Load is the only route use case that needs appMediator. Koin resolves it only when Load
        // is first requested.
        module.factory<ItineraryRouteUseCase.Load> {
            ItineraryRouteUseCase.Load(
                itineraryRouteRepository = get(),
                stopoverRepository = get(),
                appMediator = get()
            )
        }

        module.factory<ItineraryRouteUseCase.Store> {
            ItineraryRouteUseCase.Store(
                itineraryRouteRepository = get()
            )
        }

        module.factory<ItineraryRouteUseCase.Reset> {
            ItineraryRouteUseCase.Reset(
                itineraryRouteRepository = get()
            )
        }

        // Track and RemainItinerary read both the point repository and the shared stopover
        // repository. ObserveFinished and StoreItinerary use only the point repository.
        module.factory<ItineraryPointUseCase.Track> {
            ItineraryPointUseCase.Track(
                itineraryPointRepository = get(),
                stopoverRepository = get()
            )
        }

        module.factory<ItineraryPointUseCase.ObserveFinished> {
            ItineraryPointUseCase.ObserveFinished(
                itineraryPointRepository = get()
            )
        }

        module.factory<ItineraryPointUseCase.StoreItinerary> {
            ItineraryPointUseCase.StoreItinerary(
                itineraryPointRepository = get()
            )
        }

        module.factory<ItineraryPointUseCase.RemainItinerary> {
            ItineraryPointUseCase.RemainItinerary(
                itineraryPointRepository = get(),
                stopoverRepository = get()
            )
        }

        // Observe and Print resolve the same PrintItineraryRepository singleton, so both operate
        // on one repository instance.
        module.factory<PrintItineraryUseCase.Observe> {
            PrintItineraryUseCase.Observe(
                printItineraryRepository = get()
            )
        }

        module.factory<PrintItineraryUseCase.Print> {
            PrintItineraryUseCase.Print(
                printItineraryRepository = get()
            )
        }

    }

}
