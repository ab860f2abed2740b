/*
 * Groups the actions of the point-of-interest review screens into separate use cases that share
 * three holders: a draft review snapshot, a stored list mode, and the review repository, each cast
 * to its concrete implementation to reach its values. The reviews to show are found from the point
 * of interest currently loaded by the detail use cases, and there are none until that load is
 * done. Going back, once or twice, and sending all clear the draft. Storing and reading the draft
 * or the list mode are plain writes and reads of a held value.
 */
package trucker.feature.poi.reviews.domain

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf

import trucker.app.device.Navigation
import trucker.app.device.`Navigation$$ExternalSyntheticLambda8`
import trucker.common.place.detail.domain.PoiDetailUseCase
import trucker.common.place.detail.model.PoiDetailStatus
import trucker.feature.poi.reviews.data.PoiReviewRepositoryImpl
import trucker.feature.poi.reviews.data.PoiReviewSnapshotRepositoryImpl
import trucker.feature.poi.reviews.data.PoiReviewsModeRepositoryImpl
import trucker.feature.poi.reviews.model.PoiReview
import trucker.feature.poi.reviews.model.PoiReviewsMode
import trucker.library.architecture.domain.UseCase
import trucker.library.photo.domain.PhotoUseCase

class PoiReviewUseCase {

    class GoBack(
        private val snapshotRepository: PoiReviewSnapshotRepository,
        private val navigation: PoiReviewsNavigation,
    ) : UseCase<Unit, Unit> {
        override fun invoke(input: Unit) {
            (snapshotRepository as PoiReviewSnapshotRepositoryImpl).values.value = null
            navigation.goBack()
        }
    }

    class GoBackTwice(
        private val snapshotRepository: PoiReviewSnapshotRepository,
        private val navigation: PoiReviewsNavigation,
    ) : UseCase<Unit, Unit> {
        override fun invoke(input: Unit) {
            (snapshotRepository as PoiReviewSnapshotRepositoryImpl).values.value = null
            // Pops two destinations in a row, with the draft already cleared as in GoBack.
            repeat(2) { navigation.goBack() }
        }
    }

    class LoadForCurrentUser(
        private val poiReviewRepository: PoiReviewRepository,
        private val lastPoi: PoiDetailUseCase.Load,
    ) {
        /** The signed-in user's review of the POI shown, or null without one. */
        suspend operator fun invoke(): PoiReview? {
            // Returns null without touching the repository unless the detail status is Done and
            // every link down to the header is present. The header's id value becomes the review
            // id, so the lookup is keyed by the point of interest's id.
            val header = (lastPoi(Unit) as? PoiDetailStatus.Done)?.response?.detail?.header ?: return null
            return (poiReviewRepository as PoiReviewRepositoryImpl).loadById(PoiReview.Id(header.id.value))
        }
    }

    class ObserveForAllUsers(
        private val poiReviewRepository: PoiReviewRepository,
        private val lastPoi: PoiDetailUseCase.Observe,
    ) : UseCase<Unit, Flow<List<PoiReview>>> {
        override fun invoke(input: Unit): Flow<List<PoiReview>> {
            // flatMapLatest cancels the previous repository flow whenever a new detail status
            // arrives, so only the newest point of interest's reviews are collected.
            // distinctUntilChanged then drops equal consecutive lists, such as repeated empty ones
            // while the detail is not done.
            return lastPoi()
                .flatMapLatest { status ->
                    val header = (status as? PoiDetailStatus.Done)?.response?.detail?.header
                    if (header == null) {
                        // Any status other than Done, or a Done without a header, shows an empty
                        // list rather than keeping the previous point of interest's reviews.
                        flowOf(emptyList())
                    } else {
                        (poiReviewRepository as PoiReviewRepositoryImpl).observeAll(poiId = header.id.value)
                    }
                }
                .distinctUntilChanged()
        }
    }

    class UpdateSnapshotReview(
        private val poiReviewRepository: PoiReviewSnapshotRepository,
    ) : UseCase<PoiReview, Unit> {
        /**
         * Overwrites any earlier draft, since only one draft is held at a time.
         */
        override fun invoke(input: PoiReview) {
            (poiReviewRepository as PoiReviewSnapshotRepositoryImpl).values.value = input
        }
    }

    class Send(
        private val poiReviewRepository: PoiReviewRepository,
        private val snapshotRepository: PoiReviewSnapshotRepository,
        private val navigation: PoiReviewsNavigation,
    ) {
        /**
         * The draft is cleared and the "review saved" message opened (in place of the review
         * screens) only after send returns; if send throws, the draft stays for a retry.
         */
        suspend operator fun invoke(review: PoiReview) {
            (poiReviewRepository as PoiReviewRepositoryImpl).send(review = review)
            (snapshotRepository as PoiReviewSnapshotRepositoryImpl).values.value = null
            (navigation as Navigation).withNavController(`Navigation$$ExternalSyntheticLambda8`(navigation, 2))
        }
    }

    class LoadSnapshotReview(
        private val poiReviewRepository: PoiReviewSnapshotRepository,
    ) : UseCase<Unit, PoiReview?> {
        override fun invoke(input: Unit): PoiReview? {
            // Returns null when no draft was stored, or after going back or sending cleared it.
            return (poiReviewRepository as PoiReviewSnapshotRepositoryImpl).values.value
        }
    }

    class SelectPhoto(
        private val checkHasCamera: PhotoUseCase.CheckHasCamera,
        private val pickFromGallery: PhotoUseCase.Gallery,
        private val navigation: PoiReviewsNavigation,
    ) : UseCase<Unit, Unit> {
        override fun invoke(input: Unit) {
            // Compared with true, so both false and null fall through to the gallery picker.
            if (checkHasCamera(Unit) == true) {
                navigation.goToTakePhoto()
            } else {
                pickFromGallery()
            }
        }
    }

    class LoadListMode(
        val poiReviewsModeRepository: PoiReviewsModeRepository,
    ) : UseCase<Unit, PoiReviewsMode?> {
        override fun invoke(input: Unit): PoiReviewsMode? {
            // Null until StoreListMode has put a mode in the shared holder.
            return (poiReviewsModeRepository as PoiReviewsModeRepositoryImpl).values.value
        }
    }

    class StoreListMode(
        val poiReviewsModeRepository: PoiReviewsModeRepository,
    ) : UseCase<PoiReviewsMode, Unit> {
        override fun invoke(input: PoiReviewsMode) {
            (poiReviewsModeRepository as PoiReviewsModeRepositoryImpl).values.value = input
        }
    }

    class GoToReviewSave(
        private val navigation: PoiReviewsNavigation,
    ) : UseCase<Unit, Unit> {
        override fun invoke(input: Unit) {
            // Only navigates and leaves the draft in place, so the save screen can read it with
            // LoadSnapshotReview.
            navigation.goToReview()
        }
    }
}
