package trucker.common.job.offer.di

import org.koin.core.module.dsl.factoryOf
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
import trucker.common.itinerary.domain.ItineraryPointRepository
import trucker.common.itinerary.domain.ItineraryRouteRepository
import trucker.common.itinerary.domain.ItinerarySelectionRepository
import trucker.common.itinerary.domain.ItinerarySkipItemRepository
import trucker.common.itinerary.domain.ItineraryUseCase
import trucker.common.itinerary.domain.PrintItineraryRepository
import trucker.common.itinerary.domain.StopoverRepository
import trucker.common.job.intent.data.JobIntentRemoteRepositoryImpl
import trucker.common.job.intent.data.JobIntentRemoteResource
import trucker.common.job.intent.data.LastTimeJobIntentShownRepositoryImpl
import trucker.common.job.intent.domain.JobIntentExpiredUseCase
import trucker.common.job.intent.domain.JobIntentRemoteRepository
import trucker.common.job.intent.domain.LastTimeJobIntentShownRepository
import trucker.common.job.offer.data.JobApplicationConverter
import trucker.common.job.offer.domain.JobApplyInfoUseCase
import trucker.common.job.offer.domain.JobBoardUseCase
import trucker.common.job.offer.domain.JobOfferUseCase

/**
 * Every entry is a factory, so each injection gets a new instance and no consumer shares one with
 * another. Any state these objects hold lasts only as long as the object that received them.
 */
val jobOfferCommonModule = module {
    // bind also registers the implementation under its domain interface, so code asking for the
    // interface resolves here. Without it, those lookups fail when the dependency is resolved.
    factoryOf (::ItineraryPointRepositoryImpl) bind ItineraryPointRepository::class
    factoryOf (::StopoverRepositoryImpl) bind StopoverRepository::class
    factoryOf (::ItineraryRouteRepositoryImpl) bind ItineraryRouteRepository::class
    factoryOf (::ItineraryHistoryRepositoryImpl) bind ItineraryHistoryRepository::class
    factoryOf (::ItineraryCandidateRepositoryImpl) bind ItineraryCandidateRepository::class
    factoryOf (::ItinerarySkipItemRepositoryImpl) bind ItinerarySkipItemRepository::class
    factoryOf (::ItinerarySelectionRepositoryImpl) bind ItinerarySelectionRepository::class
    factoryOf (::PrintItineraryRepositoryImpl) bind PrintItineraryRepository::class

    factoryOf (::LastTimeJobIntentShownRepositoryImpl) bind LastTimeJobIntentShownRepository::class

    factoryOf (::JobIntentRemoteRepositoryImpl) bind JobIntentRemoteRepository::class
    // Registered only under its own concrete type, so anything depending on it must declare
    // JobIntentRemoteResource itself rather than an interface.
    factoryOf (::JobIntentRemoteResource)

    factoryOf (::JobApplicationConverter)

    // Nested use-case classes are registered under their own nested type. Each constructor
    // parameter is fetched from the container, so every dependency they declare must be registered
    // in a loaded module.
    factoryOf (JobOfferUseCase::ObserveAvailable)
    factoryOf (JobOfferUseCase::EnqueueApplyToOffer)
    factoryOf (JobOfferUseCase::LoadJobAdviserChatId)
    factoryOf (JobOfferUseCase::EnqueueMarkOfferPresented)
    factoryOf (JobOfferUseCase::LatestJobOffer)
    factoryOf (ItineraryUseCase::ObserveSkippedItem)
    factoryOf (ItineraryCandidateUseCase::Store)
    factoryOf (ItineraryCandidateUseCase::Clear)
    factoryOf (JobIntentExpiredUseCase::Expired)
    factoryOf (JobIntentExpiredUseCase::Update)

    factoryOf (JobApplyInfoUseCase::LoadJobApplyInfo)
    factoryOf (JobApplyInfoUseCase::StoreJobApplyInfo)

    factoryOf (JobBoardUseCase::OpenJobList)
    factoryOf (JobBoardUseCase::LoadJobList)
    factoryOf (JobBoardUseCase::ShowMoreUrl)
    factoryOf (JobBoardUseCase::ZipCode)
    factoryOf (JobBoardUseCase::DriverType)
    factoryOf (JobBoardUseCase::ApplyJob)
}
