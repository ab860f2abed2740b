/*
 * Declares a Koin module that puts the point-of-interest review screens, photo selection, profile
 * finishing and profile step logging into the dependency graph. Every entry uses factoryOf, so
 * Koin builds a new instance on each request and fills its constructor parameters from other
 * definitions at that moment. Because of this, the order of entries inside the block does not
 * matter.
 */
package trucker.feature.profile.di

import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.module
import trucker.feature.poi.reviews.data.PoiReviewRepositoryImpl
import trucker.feature.poi.reviews.data.PoiReviewSnapshotRepositoryImpl
import trucker.feature.poi.reviews.data.PoiReviewsModeRepositoryImpl
import trucker.feature.poi.reviews.domain.PoiReviewUseCase.GoBack
import trucker.feature.poi.reviews.domain.PoiReviewUseCase.GoBackTwice
import trucker.feature.poi.reviews.domain.PoiReviewUseCase.GoToReviewSave
import trucker.feature.poi.reviews.domain.PoiReviewUseCase.LoadForCurrentUser
import trucker.feature.poi.reviews.domain.PoiReviewUseCase.LoadListMode
import trucker.feature.poi.reviews.domain.PoiReviewUseCase.LoadSnapshotReview
import trucker.feature.poi.reviews.domain.PoiReviewUseCase.ObserveForAllUsers
import trucker.feature.poi.reviews.domain.PoiReviewUseCase.SelectPhoto
import trucker.feature.poi.reviews.domain.PoiReviewUseCase.Send
import trucker.feature.poi.reviews.domain.PoiReviewUseCase.StoreListMode
import trucker.feature.poi.reviews.domain.PoiReviewUseCase.UpdateSnapshotReview
import trucker.feature.poi.reviews.domain.SelectPhotoUseCase.GoBack as SelectPhotoGoBack
import trucker.feature.poi.reviews.domain.SelectPhotoUseCase.GoToCamera
import trucker.feature.poi.reviews.domain.SelectPhotoUseCase.GoToGallery
import trucker.feature.poi.reviews.presentation.PoiReviewCreateViewModel
import trucker.feature.poi.reviews.presentation.PoiReviewSaveViewModel
import trucker.feature.poi.reviews.presentation.PoiReviewSavedViewModel
import trucker.feature.poi.reviews.presentation.PoiReviewsFullViewModel
import trucker.feature.poi.reviews.presentation.PoiReviewsListViewModel
import trucker.feature.poi.reviews.presentation.SelectPhotoViewModel
import trucker.feature.profile.domain.ProfileFinishUseCase.Finish
import trucker.feature.profile.domain.ProfileLoggerUseCase.LogProfileFilled
import trucker.feature.profile.domain.ProfileLoggerUseCase.LogProfileOpen
import trucker.feature.profile.domain.ProfileLoggerUseCase.LogStep3Filled
import trucker.feature.profile.domain.ProfileLoggerUseCase.LogStep4Filled
import trucker.feature.profile.domain.ProfileLoggerUseCase.LogStep5Filled
import trucker.feature.profile.domain.ProfileLoggerUseCase.LogStep6Filled

/**
 * If a constructor dependency has no definition in any loaded module, the failure shows up only
 * when that entry is first requested, not when the module loads.
 */
val profileModule = module {
    factoryOf(::Finish)

    // These are registered under their concrete Impl types only, with no bind, so a request for
    // another type they implement does not resolve to them. Each dependant also receives its own
    // repository instance.
    factoryOf(::PoiReviewsModeRepositoryImpl)
    factoryOf(::PoiReviewSnapshotRepositoryImpl)
    factoryOf(::PoiReviewRepositoryImpl)

    factoryOf(::LoadListMode)
    factoryOf(::LoadForCurrentUser)

    factoryOf(::ObserveForAllUsers)

    factoryOf(::LoadSnapshotReview)
    factoryOf(::UpdateSnapshotReview)

    factoryOf(::GoToReviewSave)
    factoryOf(::GoBack)
    factoryOf(::GoBackTwice)

    factoryOf(::StoreListMode)

    factoryOf(::Send)

    factoryOf(::SelectPhoto)

    factoryOf(::GoToCamera)
    factoryOf(::GoToGallery)
    // The alias is needed because PoiReviewUseCase also has a GoBack imported here, and both would
    // otherwise share one simple name.
    factoryOf(::SelectPhotoGoBack)

    factoryOf(::LogProfileOpen)
    factoryOf(::LogProfileFilled)
    factoryOf(::LogStep3Filled)
    factoryOf(::LogStep4Filled)
    factoryOf(::LogStep5Filled)
    factoryOf(::LogStep6Filled)

    // The view models are factories too, so each injection yields a new instance, and Koin itself
    // keeps none alive between requests.
    factoryOf(::PoiReviewCreateViewModel)

    factoryOf(::PoiReviewsListViewModel)

    factoryOf(::PoiReviewsFullViewModel)

    factoryOf(::SelectPhotoViewModel)

    factoryOf(::PoiReviewSaveViewModel)

    factoryOf(::PoiReviewSavedViewModel)
}
