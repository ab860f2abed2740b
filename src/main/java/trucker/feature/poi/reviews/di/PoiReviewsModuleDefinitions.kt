/*
 * Applies the POI review definitions to a given Koin module. Three singles hold the data shared by
 * the review screens, use cases are built anew on each resolution, and six view models are tied to
 * their owners' ViewModelStores.
 */
package trucker.feature.poi.reviews.di

import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.bind
import trucker.feature.poi.reviews.data.PoiReviewRepositoryImpl
import trucker.feature.poi.reviews.data.PoiReviewSnapshotRepositoryImpl
import trucker.feature.poi.reviews.data.PoiReviewsModeRepositoryImpl
import trucker.feature.poi.reviews.domain.PoiReviewRepository
import trucker.feature.poi.reviews.domain.PoiReviewSnapshotRepository
import trucker.feature.poi.reviews.domain.PoiReviewUseCase
import trucker.feature.poi.reviews.domain.PoiReviewsModeRepository
import trucker.feature.poi.reviews.domain.SelectPhotoUseCase
import trucker.feature.poi.reviews.presentation.PoiReviewCreateViewModel
import trucker.feature.poi.reviews.presentation.PoiReviewSaveViewModel
import trucker.feature.poi.reviews.presentation.PoiReviewSavedViewModel
import trucker.feature.poi.reviews.presentation.PoiReviewsFullViewModel
import trucker.feature.poi.reviews.presentation.PoiReviewsListViewModel
import trucker.feature.poi.reviews.presentation.SelectPhotoViewModel

/**
 * POI reviews: the draft and the list mode are singles shared by the review screens; the
 * repository reads and writes Firestore.
 */
object PoiReviewsModuleDefinitions : (Module) -> Unit {
    override fun invoke(module: Module) = with(module) {
        // Both constructor arguments are resolved by type, in parameter order, from definitions
        // outside this block; a missing one fails when the single is first requested.
        single { PoiReviewRepositoryImpl(get(), get()) } bind PoiReviewRepository::class
        // Being single, the snapshot read by one review screen is the one another screen updated.
        single { PoiReviewSnapshotRepositoryImpl() } bind PoiReviewSnapshotRepository::class
        single { PoiReviewsModeRepositoryImpl() } bind PoiReviewsModeRepository::class
        // PoiReviewUseCase.GoBack and SelectPhotoUseCase.GoBack are distinct classes, so their two
        // factories do not collide.
        factoryOf(PoiReviewUseCase::GoBack)
        factoryOf(PoiReviewUseCase::GoBackTwice)
        factoryOf(PoiReviewUseCase::LoadForCurrentUser)
        factoryOf(PoiReviewUseCase::ObserveForAllUsers)
        factoryOf(PoiReviewUseCase::UpdateSnapshotReview)
        factoryOf(PoiReviewUseCase::Send)
        factoryOf(PoiReviewUseCase::LoadSnapshotReview)
        factoryOf(PoiReviewUseCase::SelectPhoto)
        factoryOf(PoiReviewUseCase::LoadListMode)
        factoryOf(PoiReviewUseCase::StoreListMode)
        factoryOf(PoiReviewUseCase::GoToReviewSave)
        // Each of these three needs a PoiReviewsNavigation that is a Navigation when invoked;
        // GoToCamera and GoToGallery also need the photo use cases defined elsewhere.
        factoryOf(SelectPhotoUseCase::GoBack)
        factoryOf(SelectPhotoUseCase::GoToCamera)
        factoryOf(SelectPhotoUseCase::GoToGallery)
        // viewModelOf resolves every constructor parameter by type.
        viewModelOf(::PoiReviewCreateViewModel)
        viewModelOf(::PoiReviewsListViewModel)
        viewModelOf(::PoiReviewsFullViewModel)
        viewModelOf(::PoiReviewSaveViewModel)
        viewModelOf(::PoiReviewSavedViewModel)
        viewModelOf(::SelectPhotoViewModel)
        // Makes invoke return Unit, as its function type requires.
        Unit
    }
}
