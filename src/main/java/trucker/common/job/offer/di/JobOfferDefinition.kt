/*
 * Builds one object per call for the job offer, job board, job intent and itinerary features,
 * choosing which by the integer classId fixed at construction. Koin calls invoke with the
 * requesting scope, and each branch pulls its constructor arguments from that scope. So every
 * dependency must be resolvable there when the definition runs. The parameters holder is passed in
 * but no branch reads it.
 */
package trucker.common.job.offer.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import trucker.common.itinerary.data.ItineraryCandidateRepositoryImpl
import trucker.common.itinerary.data.ItineraryHistoryRepositoryImpl
import trucker.common.itinerary.data.ItineraryPointRepositoryImpl
import trucker.common.itinerary.data.ItineraryRouteRepositoryImpl
import trucker.common.itinerary.data.ItinerarySelectionRepositoryImpl
import trucker.common.itinerary.data.ItinerarySkipItemRepositoryImpl
import trucker.common.itinerary.data.PrintItineraryRepositoryImpl
import trucker.common.itinerary.data.StopoverRepositoryImpl
import trucker.common.itinerary.domain.ItineraryCandidateUseCase
import trucker.common.itinerary.domain.ItineraryUseCase
import trucker.common.job.intent.data.JobIntentRemoteRepositoryImpl
import trucker.common.job.intent.data.JobIntentRemoteResource
import trucker.common.job.intent.data.LastTimeJobIntentShownRepositoryImpl
import trucker.common.job.intent.domain.JobIntentExpiredUseCase
import trucker.common.job.offer.data.JobApplicationConverter
import trucker.common.job.offer.domain.JobApplyInfoUseCase
import trucker.common.job.offer.domain.JobBoardUseCase
import trucker.common.job.offer.domain.JobOfferUseCase

// Builds the factory definition selected by classId, resolving dependencies from the scope.
class JobOfferDefinition(val classId: Int) : Function2<Scope, ParametersHolder, Any> {
    /**
     * Returns Any, so the caller gets no type checking. The object's real type depends only on
     * which branch classId selects.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        // Any classId outside 0 to 28, negative values included, falls to the final branch and
        // builds JobBoardUseCase.ApplyJob. A wrong id therefore gives an ApplyJob rather than an
        // error.
        return when (classId) {
            // Each untyped scope.get() infers its requested type from the constructor parameter it
            // fills. Resolution fails at that call if nothing is registered for the type.
            0 -> JobOfferUseCase.ObserveAvailable(
                repository = scope.get(),
            )

            1 -> ItineraryUseCase.ObserveSkippedItem(
                repository = scope.get(),
            )

            // Resolves three dependencies in argument order. If any one is missing, Store is never
            // built.
            2 -> ItineraryCandidateUseCase.Store(
                repository = scope.get(),
                routeLoad = scope.get(),
                updateHistory = scope.get(),
            )

            3 -> ItineraryCandidateUseCase.Clear(
                repository = scope.get(),
            )

            // Repository implementations 4 to 11 take no arguments and need nothing from the
            // scope. Every call makes a new object, so any sharing must come from how this
            // definition is registered.
            4 -> ItineraryCandidateRepositoryImpl()
            5 -> ItineraryHistoryRepositoryImpl()
            6 -> ItineraryRouteRepositoryImpl()
            7 -> ItinerarySelectionRepositoryImpl()
            8 -> ItinerarySkipItemRepositoryImpl()
            9 -> ItineraryPointRepositoryImpl()
            10 -> StopoverRepositoryImpl()
            11 -> PrintItineraryRepositoryImpl()
            // Passes its dependency by position, so the constructor's first parameter type decides
            // what is fetched. The same holds for ids 13 and 25 to 28.
            12 -> JobIntentExpiredUseCase.Expired(scope.get())
            13 -> JobIntentExpiredUseCase.Update(scope.get())
            14 -> LastTimeJobIntentShownRepositoryImpl(
                lastTimeSaver = scope.get(),
            )

            15 -> JobIntentRemoteRepositoryImpl(
                context = scope.get(),
                jobIntentRemoteResource = scope.get(),
            )

            16 -> JobIntentRemoteResource(
                jobApiClient = scope.get(),
            )

            17 -> JobBoardUseCase.OpenJobList(
                navigation = scope.get(),
            )

            18 -> JobBoardUseCase.LoadJobList(
                jobBoardRemoteRepository = scope.get(),
                zipCode = scope.get(),
                driverType = scope.get(),
            )

            19 -> JobBoardUseCase.ShowMoreUrl(
                zipCode = scope.get(),
            )

            20 -> JobBoardUseCase.ZipCode(
                locationUpdateUseCase = scope.get(),
                reverseGeocodeUseCase = scope.get(),
            )

            // Built with an empty argument list, so it draws nothing from the scope.
            21 -> JobBoardUseCase.DriverType(
            )

            22 -> JobApplyInfoUseCase.LoadJobApplyInfo(
                jobApplyInfoRepository = scope.get(),
            )

            23 -> JobApplyInfoUseCase.StoreJobApplyInfo(
                jobApplyInfoRepository = scope.get(),
            )

            // Takes no constructor arguments, like the repositories at ids 4 to 11.
            24 -> JobApplicationConverter()
            25 -> JobOfferUseCase.EnqueueApplyToOffer(scope.get())
            26 -> JobOfferUseCase.EnqueueMarkOfferPresented(scope.get())
            27 -> JobOfferUseCase.LoadJobAdviserChatId(scope.get())
            28 -> JobOfferUseCase.LatestJobOffer(scope.get())
            else -> JobBoardUseCase.ApplyJob(
                jobBoardRemoteRepository = scope.get(),
                storeAppliedJob = scope.get(),
                removeAppliedJob = scope.get(),
                loadJobApplyInfo = scope.get(),
                zipCode = scope.get(),
            )
        }
    }
}
