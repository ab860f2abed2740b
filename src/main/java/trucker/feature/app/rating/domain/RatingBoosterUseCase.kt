/*
 * Decides when to show an app rating prompt and records how the user responds to it. NeedToShow
 * reads a stored model of open count, first open time and last response time, and returns true
 * only when the remote flag is on, the app has been opened more than twice, 48 hours have passed
 * since the first open and 90 days since the last response. It then stores the updated count and
 * first open time. Close, Rate and NotSatisfied log an event, stamp the response time through
 * WasShown and navigate.
 */
package trucker.feature.app.rating.domain

import kotlin.time.DurationUnit
import kotlin.time.toDuration
import trucker.common.analytic.domain.AnalyticUseCase
import trucker.common.config.domain.ConfigUseCase
import trucker.feature.app.rating.device.ReviewControllerImpl
import trucker.feature.app.rating.model.RatingBoosterEvent
import trucker.feature.app.rating.model.RatingBoosterShowModel

sealed class RatingBoosterUseCase {

    class NeedToShow(
        private val logAnalyticEvent: AnalyticUseCase.LogEvent,
        private val param: ConfigUseCase.BooleanParam,
        private val repository: RatingBoosterRepository
    ) {
        suspend operator fun invoke(): Boolean {

            val enabled = param("RATING_BOOSTER") == true

            // With no stored model, the zero times make both time checks pass, so only the open
            // count holds the prompt back.
            val ratingModel = repository.load() ?: RatingBoosterShowModel(0, 0L, 0L)
            var (count, firstAppOpenTime, ratedOrClosedLastTime) = ratingModel

            val overTimeSink = firstAppOpenTime + fortyEightHours.inWholeMilliseconds < System.currentTimeMillis()
            val overTimeRated = ratedOrClosedLastTime + ninetyDays.inWholeMilliseconds < System.currentTimeMillis()

            // Counts stored so far go 0, 1, 2, then 3, so the earliest true result is on the
            // fourth call.
            val conditions = count > 2 && overTimeSink && overTimeRated

            // The event is logged only for a true result, but the count and first open time below
            // are stored either way.
            if (enabled && conditions) {
                logAnalyticEvent(RatingBoosterEvent.Show.INSTANCE)
            }

            // The open count is capped at 3, only whether it exceeds 2 matters
            if (count + 1 > 3) {
                count = 3
            } else {
                count++
            }
            // Set only on the first call, which starts the 48-hour wait.
            if (firstAppOpenTime == 0L) {
                firstAppOpenTime = System.currentTimeMillis()
            }
            repository.store(
                ratingModel.copy(
                    appOpenCount = count,
                    firstAppOpenTime = firstAppOpenTime
                )
            )

            return enabled && conditions
        }
    }

    class Close(
        private val navigation: AppRatingNavigation,
        private val logAnalyticEvent: AnalyticUseCase.LogEvent,
        private val wasShown: WasShown
    ) {
        suspend operator fun invoke() {
            logAnalyticEvent(RatingBoosterEvent.Close.INSTANCE)
            wasShown()
            navigation.goToDiscover()
        }
    }

    class Rate(
        private val navigation: AppRatingNavigation,
        private val logAnalyticEvent: AnalyticUseCase.LogEvent,
        private val wasShown: WasShown,
        private val rateController: ReviewController
    ) {
        suspend operator fun invoke() {
            // The response time is stamped only when the review flow completes, so otherwise the
            // prompt can come back on the next eligible open.
            val completed = (rateController as ReviewControllerImpl).rateApp()
            if (completed) {
                logAnalyticEvent(RatingBoosterEvent.Rate.INSTANCE)
                wasShown()
            }
            navigation.goToDiscover()
        }
    }

    class NotSatisfied(
        private val navigation: AppRatingNavigation,
        private val logAnalyticEvent: AnalyticUseCase.LogEvent,
        private val wasShown: WasShown
    ) {
        suspend operator fun invoke() {
            logAnalyticEvent(RatingBoosterEvent.NotSatisfied.INSTANCE)
            wasShown()
            navigation.goToFeedbackFeature()
        }
    }

    class WasShown(
        private val repository: RatingBoosterRepository
    ) {
        suspend operator fun invoke() {
            // Only the response time changes, which restarts the 90-day wait checked by
            // NeedToShow.
            val ratingModel = repository.load() ?: RatingBoosterShowModel(0, 0L, 0L)
            repository.store(
                ratingModel.copy(
                    ratedOrClosedLastTime = (System.currentTimeMillis())
                )
            )
        }
    }

    companion object {
        private val fortyEightHours = 48.toDuration(DurationUnit.HOURS)
        private val ninetyDays = 90.toDuration(DurationUnit.DAYS)
    }
}
