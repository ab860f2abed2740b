package trucker.feature.guidance.presentation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import trucker.common.feedback.domain.FeedbackUseCase
import trucker.common.feedback.model.RouteRatingModel
import trucker.common.place.model.Rating
import trucker.common.place.presentation.RatingFormat
import trucker.common.place.presentation.RatingState
import trucker.feature.guidance.domain.GuidanceFeedbackUseCase
import trucker.library.mvvm.presentation.ReducingViewModel
import trucker.library.mvvm.presentation.ViewModelState

internal class RouteFeedbackViewModel(
    val openGeneralFeedback: FeedbackUseCase.OpenGeneral,
    private val sendRatingFeedback: GuidanceFeedbackUseCase.SendRating,
    private val checkRouteFeedbackDoNotAsk: FeedbackUseCase.CheckRouteFeedbackDoNotAsk,
    private val storeRouteFeedbackDoNotAsk: FeedbackUseCase.StoreRouteFeedbackDoNotAsk,
    private val storeRouteRating: GuidanceFeedbackUseCase.StoreRating,
    private val loadRouteRating: FeedbackUseCase.LoadRouteRatings,
    private val ratingFormat: RatingFormat,
    private val showRateTheAppFragment: FeedbackUseCase.ShowRateApp,
    private val notAskRateApp: FeedbackUseCase.CheckNotAskRateAppAccepted,
    private val userWasRedirectedToStore: FeedbackUseCase.CheckUserRedirectedToPlayStore,
    private val remindLaterMillis: FeedbackUseCase.CheckRemindLaterMillis,
) : ReducingViewModel<RouteFeedbackViewModel.State>(
    State(
        stars = RatingState.toStars(RatingState.DEFAULT_RATING),
        doNotAskChecked = false,
        panelVisible = false
    )
) {

    data class State(
        val stars: List<Int>,
        val doNotAskChecked: Boolean,
        val panelVisible: Boolean,
    ) : ViewModelState

    companion object {
        private val TWO_DAYS = 2.toDuration(DurationUnit.DAYS)
    }

    init {
        viewModelScope.launch {
            // The panel shows unless the driver asked not to be asked again.
            val doNotAsk = checkRouteFeedbackDoNotAsk()
            setState { copy(doNotAskChecked = doNotAsk, panelVisible = !doNotAsk) }
        }
    }

    // The reminder is allowed when none was stored or at least two days have passed since it.
    suspend fun canRemindRateTheApp(): Boolean {
        val lastTime = remindLaterMillis()
        return if (lastTime == null) {
            true
        } else {
            val millisNow = System.currentTimeMillis()
            // Two days are 172,800,000 ms, so a reminder stored at 1,000 ms allows another from
            // 172,801,000 ms on, and the boundary itself counts.
            millisNow >= lastTime + (TWO_DAYS.inWholeMilliseconds)
        }
    }

    fun switchTo(rating: Rating?) {
        // The stars change at once and do not wait for the store call to finish.
        setState {
            val ratingState = if (rating == null) {
                RatingState.DEFAULT_RATING
            } else {
                ratingFormat.format(rating)
            }
            copy(stars = RatingState.toStars(ratingState))
        }
        // A rating is stored with the time it was given; null (no rating) stores nothing.
        viewModelScope.launch {
            rating?.let {
                storeRouteRating(RouteRatingModel(System.currentTimeMillis(), it.value, null, null))
                sendRatingFeedback(it)
                // Rating the route offers to rate the app, unless "never" was chosen, the store was opened, or "later" is under two days old.
                if (!notAskRateApp() && !userWasRedirectedToStore() && canRemindRateTheApp()) showRateTheAppFragment(Unit)
            }
        }
    }

    fun updateDoNotAskPreference(doNotAsk: Boolean) {
        viewModelScope.launch { storeRouteFeedbackDoNotAsk(doNotAsk) }
    }
}
