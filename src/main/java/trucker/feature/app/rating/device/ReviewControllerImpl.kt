package trucker.feature.app.rating.device

import android.app.Activity
import androidx.core.viewtree.ViewTree
import androidx.room.Room
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.zzi
import com.google.firebase.iid.Store
import java.util.concurrent.CancellationException
import trucker.feature.app.rating.domain.ReviewController
import trucker.library.activity.device.ActivityQueue

class ReviewControllerImpl(
  private val activityQueue: ActivityQueue,
) : ReviewController {
  override suspend fun rateApp(): Boolean {
    try {
      // init the manager
      val appContext = activityQueue.appContext
      // Falls back to the given context when applicationContext is null.
      val context = appContext.applicationContext ?: appContext
      val manager = zzi(context)
      val store = Store(manager)
      // request the flow
      val request: ReviewInfo = Room.requestReview(store)
      val activity: Activity = activityQueue.activity()
      Room.launchReview(store, activity, request)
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
