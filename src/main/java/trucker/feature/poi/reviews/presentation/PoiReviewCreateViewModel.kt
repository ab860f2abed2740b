/*
 * Drives the form for writing or editing the current user's review of a place, covering the star
 * rating, text and photos. On start it fills the form from any review the user already posted. Two
 * coroutines keep the photo cards in step with photo picking and with upload progress. Each edit
 * rebuilds a PoiReview from the state and the loaded place header to decide whether posting is
 * offered. Leaving compares that review with a stored snapshot to choose between plain back
 * navigation and the save screen.
 */
package trucker.feature.poi.reviews.presentation

import androidx.lifecycle.viewModelScope
import com.truckersreport.hammer.R
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import trucker.common.photo.upload.domain.PhotoUploadUseCase
import trucker.common.photo.upload.model.PhotoUploadResponse
import trucker.library.photo.model.PhotoUpload
import trucker.common.place.detail.domain.PoiDetailUseCase
import trucker.common.place.detail.model.PoiDetailStatus
import trucker.common.place.model.Rating
import trucker.common.place.presentation.RatingFormat
import trucker.common.place.presentation.RatingState
import trucker.common.place.presentation.RatingState.Star
import trucker.feature.poi.reviews.data.PoiReviewSnapshotRepositoryImpl
import trucker.feature.poi.reviews.domain.PoiReviewUseCase
import trucker.feature.poi.reviews.model.PoiReview
import trucker.feature.poi.reviews.model.StarAppearance
import trucker.library.mvvm.presentation.ReducingViewModel
import trucker.library.mvvm.presentation.ViewModelState
import trucker.library.photo.domain.PhotoUseCase

/**
 * Starts with an empty description, the default rating's stars, the add card plus two
 * placeholders, and no post button. The stars here come from the companion's RatingState overload,
 * because the instance method can't be called before the object exists.
 */
class PoiReviewCreateViewModel(
    private val ratingFormat: RatingFormat,
    val selectPhoto: PoiReviewUseCase.SelectPhoto,
    private val observePhotoSelection: PhotoUseCase.ObserveSelection,
    private val uploadPhoto: PhotoUploadUseCase.Upload,
    private val observeUploadPhotos: PhotoUploadUseCase.ObserveUploading,
    private val clearUploadPhotos: PhotoUploadUseCase.ClearUploading,
    private val sendPoiReview: PoiReviewUseCase.Send,
    private val loadPoiReviewByPoiId: PoiReviewUseCase.LoadForCurrentUser,
    private val loadPoi: PoiDetailUseCase.Load,
    private val updateSnapshotReview: PoiReviewUseCase.UpdateSnapshotReview,
    private val loadSnapshotReview: PoiReviewUseCase.LoadSnapshotReview,
    private val goToReviewSave: PoiReviewUseCase.GoToReviewSave,
    private val goBack: PoiReviewUseCase.GoBack,
) : ReducingViewModel<PoiReviewCreateViewModel.State>(
    State(
        description = "",
        stars = toStars(RatingState.DEFAULT_RATING),
        photoList = initStatePhotos,
        showPostButton = false,
    )
) {

    /**
     * Photo paths of the loaded review. They are put ahead of every upload emission, so they stay
     * first and hold indices 0 to n-1.
     */
    private var initPhotosFromFirestore: List<String> = listOf()
    /**
     * Rating of the loaded review, or 0 when none was found.
     */
    var initialRating: Int = 0
    /**
     * Baseline for changePostButton; stays null when the user has no review yet.
     */
    private var loadedReview: PoiReview? = null

    init {
        // load the current user's existing review of this poi into the form
        viewModelScope.launch {
            // With no existing review the form keeps its initial state.
            val review = loadPoiReviewByPoiId() ?: return@launch
            loadedReview = review
            initialRating = review.rating
            initPhotosFromFirestore = review.photos.map { it.toString() }
            states.update {
                it.copy(
                    stars = toStars(review.rating),
                    description = review.text,
                    photoList = addOtherStatePhotos(
                        initPhotosFromFirestore.mapIndexed { index, path ->
                            State.Photo.Done(index = index, path = path)
                        }
                    ),
                )
            }
            changePostButton()
        }

        // observe selection from Android and addPhoto a new photo card and initiate Upload process
        viewModelScope.launch {
            // The !! throws if the use case returns null instead of a flow.
            observePhotoSelection(Unit)!!
                .onEach { photo ->
                    states.update {
                        // Temporary card with an empty path and index 0, so its id is 4.
                        val newPhotoState = State.Photo.Done(path = "", index = 0)
                        // From the initial cards this gives [Placeholder, Done, AddPhoto]: at most
                        // one placeholder, the new card, then the add card.
                        val newPhotos = it.photoList
                            .filterIsInstance<State.Photo.Placeholder>()
                            .take(1)
                            .plus(newPhotoState)
                            .plus(it.photoList.filterIsInstance<State.Photo.AddPhoto>())
                        it.copy(photoList = newPhotos)
                    }
                    // Tags the photo with the review folder before it is uploaded.
                    uploadPhoto(photo.copy(firebaseFolderName = PhotoUpload.FirebaseFolder.POI_REVIEWS_FOLDER))
                }.collect()
        }

        // observe every emission from Progress-Stream of Upload process. map the emitted photoUploadModel to State
        viewModelScope.launch {
            // distinctUntilChanged skips an emission equal to the previous one.
            observeUploadPhotos()
                .distinctUntilChanged()
                .collect { uploads ->
                    states.update {
                        // Rebuilds the whole photo list from the upload stream on each emission,
                        // replacing the temporary card added on selection; sorting by id keeps
                        // cards in upload-index order.
                        // Photos keep the order they were picked in; the index is that position.
                        val newPhotos = (initPhotosFromFirestore.map { PhotoUploadResponse.Done(it) } + uploads.values).mapIndexed { index, response ->
                            when (response) {
                                is PhotoUploadResponse.Error -> State.Photo.Error(index)
                                is PhotoUploadResponse.Progress -> State.Photo.Progress(
                                    index = index,
                                    progress = response.progress
                                )
                                is PhotoUploadResponse.Done -> State.Photo.Done(
                                    index = index,
                                    path = response.path.orEmpty()
                                )
                            }
                        }.sortedBy { it.id }
                        // Example: two saved photos and one upload in progress give Done(0) id 4,
                        // Done(1) id 7, Progress(2) id 9, then the add card.
                        it.copy(photoList = addOtherStatePhotos(newPhotos))
                    }
                    // Posting is re-checked after each upload update, since Done cards add photo
                    // paths to the review.
                    changePostButton()
                }
        }
    }

    /**
     * Posting is offered once the review has a rating and differs from the one the user already
     * posted (any review counts as different when there is none yet).
     */
    private fun changePostButton() {
        val newReview = getPoiReviewFromCurrentState()
        states.update { s ->
            s.copy(showPostButton = newReview != null && newReview.rating > 0 && !newReview.equalsUI(loadedReview))
        }
    }

    fun onPostClick() {
        viewModelScope.launch {
            getPoiReviewFromCurrentState()?.let { sendPoiReview(it) }
        }
    }

    private fun getPoiReviewFromCurrentState(): PoiReview? {
        // Takes the latest state from last().
        val state = last()
        // Returns null until the place detail has loaded. That hides the post button, makes
        // onPostClick send nothing and makes onBack do nothing.
        val header = (loadPoi() as? PoiDetailStatus.Done)
            ?.response?.detail?.header ?: return null
        // Rating is the count of filled stars, so three filled stars give 3. Photos are the paths
        // of Done cards in list order, which includes the empty path of a temporary card.
        // reviewerId and createdAt are left blank.
        return PoiReview(
            poiId = PoiReview.Id(header.id.value),
            rating = state.stars.count { it.imageId == R.drawable.ic_star },
            text = state.description,
            photos = state.photoList.filterIsInstance<State.Photo.Done>().map { it.path },
            location = header.coordinate,
            reviewerId = PoiReview.Id(""),
            createdAt = null,
        )
    }

    fun onBack() {
        val currentReview = getPoiReviewFromCurrentState() ?: return
        val savedReview = loadSnapshotReview()
        // An unchanged form leaves directly. Otherwise the current review is stored as the
        // snapshot before the save screen opens, so that screen can read it.
        if (currentReview.equalsUI(savedReview)) {
            goBack()
        } else {
            updateSnapshotReview(currentReview)
            goToReviewSave()
        }
    }

    override fun onCleared() {
        // Empties the upload list so later instances of this screen don't start with old uploads.
        clearUploadPhotos()
    }

    fun onDescriptionChanged(text: String) {
        states.update { it.copy(description = text) }
        changePostButton()
    }

    /**
     * A null rating resets the stars to the default.
     */
    fun switchTo(rating: Rating?) {
        states.update {
            it.copy(
                stars = toStars(
                    if (rating == null) RatingState.DEFAULT_RATING else ratingFormat.format(rating)
                )
            )
        }
        changePostButton()
    }

    /**
     * 0 maps to the default stars. Any other value is formatted as a Rating, so 4 becomes
     * Rating(4.0) before it is turned into stars.
     */
    fun toStars(rating: Int): List<StarAppearance> =
        if (rating == 0) toStars(RatingState.DEFAULT_RATING)
        else toStars(ratingFormat.format(Rating(rating.toDouble())))

    data class State(
        val stars: List<StarAppearance>,
        val description: String,
        val photoList: List<Photo>,
        val showPostButton: Boolean,
    ) : ViewModelState {

        // Placeholder has id 0 and AddPhoto id 1. For index i, Error is 3i+2, Progress 3i+3 and
        // Done 3i+4, so index 1 gives 5, 6 and 7. Each index owns three consecutive ids, so
        // sorting by id orders cards by index.
        sealed class Photo(val id: Long) {
            data object Placeholder : Photo(0L)
            data class Error(val index: Int) : Photo(index * 3L + 2)
            data class Progress(val index: Int, val progress: Double) : Photo(index * 3L + 3)
            data class Done(val index: Int, val path: String) : Photo(index * 3L + 4)
            data object AddPhoto : Photo(1L)
        }
    }


    companion object {

        /**
         * Empty layout: the add card followed by two placeholders.
         */
        val initStatePhotos: List<State.Photo> = listOf(
            State.Photo.AddPhoto,
            State.Photo.Placeholder,
            State.Photo.Placeholder
        )

        private fun toStars(state: RatingState): List<StarAppearance> =
            state.stars.map {
                when (it) {
                    // Filled stars use ic_star, which getPoiReviewFromCurrentState counts to get
                    // the rating.
                    Star.FULL -> StarAppearance(R.drawable.ic_star, R.color.ratingActive)
                    Star.NONE -> StarAppearance(R.drawable.ic_star_border, R.color.ratingInactive)
                }
            }

        /**
         * Pads the list to at least three cards. No photos gives the empty layout, one photo gets
         * the add card and one placeholder, and two or more get only the add card appended.
         */
        private fun addOtherStatePhotos(newPhotos: List<State.Photo>): List<State.Photo> =
            if (newPhotos.isEmpty()) initStatePhotos
            else when (newPhotos.size) {
                1 -> listOf(
                    newPhotos.first(),
                    State.Photo.AddPhoto,
                    State.Photo.Placeholder
                )
                else -> newPhotos.plus(State.Photo.AddPhoto)
            }
    }
}
