package trucker.feature.poi.reviews.presentation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import trucker.common.datetime.presentation.DateTimeFormat
import trucker.common.place.presentation.RatingFormat
import trucker.feature.poi.reviews.domain.PoiReviewUseCase
import trucker.library.mvvm.presentation.StreamingViewModel
import trucker.library.mvvm.presentation.ViewModelState

class PoiReviewsListViewModel(
    private val observeReviews: PoiReviewUseCase.ObserveForAllUsers,
    private val loadListMode: PoiReviewUseCase.LoadListMode,
    private val ratingFormat: RatingFormat,
    private val dateTimeFormat: DateTimeFormat,
) : StreamingViewModel()  {

    data class State (
        val items: ArrayList<ReviewItem>
    ) : ViewModelState {
        data class ReviewItem(
            val stars: ArrayList<*>,
            val date: String,
            val description: String,
        )
    }

    /**
     * Every emission rebuilds the whole list; reviews with null or blank text are dropped, so
     * rating-only reviews never appear here.
     */
    override fun createStates(): Flow<*> = observeReviews().map { reviews ->
        val previewReviews = reviews
            .filter { !it.value.text.isNullOrBlank() }
            .map {
                // createdAt may be null and is handed to dateTimeFormat unchanged.
                State.ReviewItem(
                    stars = ratingFormat(it.value.rating),
                    date = dateTimeFormat(it.value.createdAt),
                    description = it.value.text
                )
            }
        // An empty list is still emitted as a state, so the screen shows no items rather than
        // staying in loading.
        State(
            items = ArrayList(previewReviews)
        )
    }
}
