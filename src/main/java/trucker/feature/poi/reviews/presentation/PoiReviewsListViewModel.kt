package trucker.feature.poi.reviews.presentation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import trucker.common.datetime.presentation.DateTimeFormat
import trucker.common.place.model.Rating
import trucker.common.place.presentation.RatingFormat
import trucker.common.place.presentation.RatingState
import trucker.feature.poi.reviews.domain.PoiReviewUseCase
import trucker.feature.poi.reviews.model.PoiReviewsMode
import trucker.library.mvvm.presentation.StreamingViewModel
import trucker.library.mvvm.presentation.ViewModelState

class PoiReviewsListViewModel(
    private val observeReviews: PoiReviewUseCase.ObserveForAllUsers,
    val loadListMode: PoiReviewUseCase.LoadListMode,
    val ratingFormat: RatingFormat,
    private val dateTimeFormat: DateTimeFormat,
) : StreamingViewModel<PoiReviewsListViewModel.State>()  {

    data class State (
        @JvmField val items: List<ReviewItem>
    ) : ViewModelState {
        data class ReviewItem(
            @JvmField val stars: List<Int>,
            @JvmField val date: String,
            @JvmField val description: String,
        )
    }

    /**
     * Every emission rebuilds the whole list; reviews with null or blank text are dropped, so
     * rating-only reviews never appear here. The short list (under a POI's details) keeps the
     * first three.
     */
    override fun createStates(): Flow<State> = observeReviews().map { reviews ->
        val withText = reviews.filter { it.text.isNotBlank() }
        val previewReviews = (if (loadListMode() == PoiReviewsMode.SHORT_LIST) withText.take(3) else withText)
            .map {
                // A rating of 0 shows the default stars instead of zero stars.
                val rating = if (it.rating == 0) RatingState.DEFAULT_RATING else ratingFormat.format(Rating(it.rating.toDouble()))
                State.ReviewItem(
                    stars = RatingState.toReviewStars(rating),
                    date = it.createdAt?.format(DateTimeFormat.DATE_FORMAT_LONG) ?: "",
                    description = it.text
                )
            }
        // An empty list is still emitted as a state, so the screen shows no items rather than
        // staying in loading.
        State(items = previewReviews)
    }
}
