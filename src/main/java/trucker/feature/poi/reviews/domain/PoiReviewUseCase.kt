package trucker.feature.poi.reviews.domain

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf

import trucker.common.place.detail.domain.PoiDetailUseCase
import trucker.feature.poi.reviews.data.PoiReviewSnapshotRepositoryImpl
import trucker.feature.poi.reviews.data.PoiReviewsModeRepositoryImpl
import trucker.feature.poi.reviews.model.PoiReview
import trucker.feature.poi.reviews.model.PoiReviewsMode
import trucker.library.architecture.domain.UseCase
import trucker.library.photo.domain.PhotoUseCase

/**
 * Every snapshot and list-mode use case casts its repository to the Impl class, so injecting any
 * other implementation throws ClassCastException.
 */
class PoiReviewUseCase {

    class GoBack(
        private val snapshotRepository: PoiReviewSnapshotRepository,
        private val navigation: PoiReviewsNavigation,
    ) : UseCase<Unit, Unit> {
        /**
         * Clears the draft before leaving, so LoadSnapshotReview returns null afterwards.
         */
        override fun Unit.invoke() {
            (snapshotRepository as PoiReviewSnapshotRepositoryImpl).values.value = null
            navigation.goBack()
        }
    }

    class GoBackTwice(
        private val snapshotRepository: PoiReviewSnapshotRepository,
        private val navigation: PoiReviewsNavigation,
    ) : UseCase<Unit, Unit> {
        /**
         * Drops the draft like GoBack, then pops two destinations.
         */
        override fun Unit.invoke() {
            (snapshotRepository as PoiReviewSnapshotRepositoryImpl).values.value = null
            repeat(2) { navigation.goBack() }
        }
    }

    class LoadForCurrentUser(
        private val poiReviewRepository: PoiReviewRepository,
        private val lastPoi: PoiDetailUseCase.Load,
    )

    class ObserveForAllUsers(
        private val poiReviewRepository: PoiReviewRepository,
        private val lastPoi: PoiDetailUseCase.Observe,
    ) : UseCase<Unit, Flow<List<PoiReview>>> {
        override fun Unit.invoke(): Flow<List<PoiReview>> {
            // Each new POI cancels the review stream of the previous one, so a list for an old POI
            // is never emitted after a switch; repeated equal lists are dropped.
            return lastPoi()
                .flatMapLatest { poi ->
                    if (poi == null) {
                        // With no POI the collector still gets an empty list instead of waiting.
                        flowOf(emptyList())
                    } else {
                        poiReviewRepository.observeAll(poiId = poi.id)
                    }
                }
                .distinctUntilChanged()
        }
    }

    class UpdateSnapshotReview(
        private val poiReviewRepository: PoiReviewSnapshotRepository,
    ) : UseCase<PoiReview, Unit> {
        /**
         * Overwrites any earlier draft; the latest call wins.
         */
        override fun PoiReview.invoke() {
            (poiReviewRepository as PoiReviewSnapshotRepositoryImpl).values.value = this
        }
    }

    class Send(
        private val poiReviewRepository: PoiReviewRepository,
        private val snapshotRepository: PoiReviewSnapshotRepository,
        private val navigation: PoiReviewsNavigation,
    ) {
        /**
         * The draft is cleared and the map opened only after send returns; if send throws, the
         * draft stays for a retry.
         */
        suspend operator fun invoke(review: PoiReview) {
            poiReviewRepository.send(review = review)
            (snapshotRepository as PoiReviewSnapshotRepositoryImpl).values.value = null
            navigation.goToMap()
        }
    }

    class LoadSnapshotReview(
        private val poiReviewRepository: PoiReviewSnapshotRepository,
    ) : UseCase<Unit, PoiReview?> {
        override fun Unit.invoke(): PoiReview? {
            return (poiReviewRepository as PoiReviewSnapshotRepositoryImpl).values.value
        }
    }

    class SelectPhoto(
        private val checkHasCamera: PhotoUseCase.CheckHasCamera,
        private val pickFromGallery: PhotoUseCase.Gallery,
        private val navigation: PoiReviewsNavigation,
    ) : UseCase<Unit, Unit> {
        override fun Unit.invoke() {
            // The camera takes priority; the gallery is used only when no camera is present.
            if (checkHasCamera()) {
                navigation.goToTakePhoto()
            } else {
                pickFromGallery()
            }
        }
    }

    class LoadListMode(
        val poiReviewsModeRepository: PoiReviewsModeRepository,
    ) : UseCase<Unit, PoiReviewsMode?> {
        override fun Unit.invoke(): PoiReviewsMode? {
            return (poiReviewsModeRepository as PoiReviewsModeRepositoryImpl).values.value
        }
    }

    class StoreListMode(
        val poiReviewsModeRepository: PoiReviewsModeRepository,
    ) : UseCase<PoiReviewsMode, Unit> {
        override fun PoiReviewsMode.invoke() {
            (poiReviewsModeRepository as PoiReviewsModeRepositoryImpl).values.value = this
        }
    }

    class GoToReviewSave(
        private val navigation: PoiReviewsNavigation,
    ) : UseCase<Unit, Unit> {
        override fun Unit.invoke() {
            navigation.goToReview()
        }
    }
}
