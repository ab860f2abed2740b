package trucker.feature.app.rating.device

import android.app.Activity
import trucker.library.logging.ViewTree
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import java.util.concurrent.CancellationException
import kotlinx.coroutines.tasks.await
import trucker.feature.app.rating.domain.ReviewController
import trucker.library.activity.device.ActivityQueue

class ReviewControllerImpl(
  private val activityQueue: ActivityQueue,
) : ReviewController {
  suspend fun rateApp(): Boolean {
    try {
      // init the manager
      val appContext = activityQueue.getAppContext()
      // Falls back to the given context when applicationContext is null.
      val context = appContext.applicationContext ?: appContext
      val manager = ReviewManagerFactory.create(context)
      // request the flow
      val request: ReviewInfo = manager.requestReview()
      val activity: Activity = activityQueue.activity()
      manager.launchReview(activity, request)
      ViewTree.logD(this, "Review finished")
      return true
    } catch (error: CancellationException) {
      // Rethrown so coroutine cancellation propagates instead of being logged as a failed review.
      throw error
    } catch (error: Throwable) {
      ViewTree.logE(this, "Review error - $error")
    }
      return false
  }
}

/** Asks the store for a review flow; fails when the store can't give one. */
suspend fun ReviewManager.requestReview(): ReviewInfo = requestReviewFlow().await()

/** Shows the review flow over [activity] and waits until it ends. */
suspend fun ReviewManager.launchReview(activity: Activity, reviewInfo: ReviewInfo) {
  launchReviewFlow(activity, reviewInfo).await()
}
