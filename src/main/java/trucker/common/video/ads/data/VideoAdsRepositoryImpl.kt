/*
 * Loads per-user video ad settings and a list of video ids from the user's Firestore profile,
 * decides whether an ad may be shown now, and records daily display and click counts on that
 * profile. download() must run first, because it sets the user id that profileCollection() reads,
 * then the settings, then the video list. Until it succeeds, videoAdsAvailable returns false. Each
 * stat call reads the profile asynchronously, and a StatsUpdate callback increments one counter
 * and writes the whole stats object back, in a transaction that reads the stats afresh.
 */
package trucker.common.video.ads.data

import android.content.Context
import androidx.annotation.Keep
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.FirebaseStorage
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlin.reflect.KProperty1
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.tasks.await
import trucker.common.video.ads.domain.VideoAdsRepository
import trucker.library.firebase.data.Auth
import trucker.library.firebase.data.Firestore
import trucker.library.firebase.auth.data.loadUserUid
import trucker.library.firebase.data.Storage
import trucker.library.firebase.model.Video

internal class VideoAdsRepositoryImpl(
  private val context: Context,
  auth: Auth,
  firestore: Firestore,
  storage: Storage
) : VideoAdsRepository {

  // Increments today's counter for [key] in the selected stats map and writes the stats back.
  private inner class StatsUpdate(
    private val property: KProperty1<FirebaseVideoAdsStats, MutableMap<String, MutableMap<String, Long>>>,
    private val key: String
  ) : (DocumentSnapshot?) -> Unit {
    override fun invoke(snapshot: DocumentSnapshot?) {
      // The day key uses the device's default time zone, so counts roll over at local midnight.
      val today = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())

      firestore.runTransaction { transaction ->
        val stats = transaction.get(profileCollection()).get("videoAdsStats", FirebaseVideoAdsStats::class.java)
          ?: FirebaseVideoAdsStats()
        // getOrPut creates today's inner map on first use, so the first display of key "a" today
        // stores a count of 1.
        val dateCount = property.get(stats).getOrPut(today) { mutableMapOf() }
        dateCount[key] = (dateCount[key] ?: 0L) + 1L

        transaction.update(profileCollection(), "videoAdsStats", stats)
      }
    }
  }

  private val auth: FirebaseAuth = auth.value
  private val firestore: FirebaseFirestore = firestore.value
  private val storage: FirebaseStorage = storage.value

  override val videos = MutableStateFlow<List<Video>>(emptyList())
  private val userId = MutableStateFlow("")
  private val profileVideoAds = MutableStateFlow<FirebaseVideoAds?>(null)

  fun profileCollection(): DocumentReference = firestore.collection("users").document(userId.value)

  override fun videoAdsAvailable(timestamp: Long): Boolean {
    if (videos.value.isEmpty()) return false
    val availability = profileVideoAds.value ?: return false

    if (availability.displayDelayMins < 0) return false
    if (!availability.displayOnCalculation) return false

    // The arithmetic is in Long milliseconds. For example, displayDelayMins = 5 needs at least
    // 300000 ms since timestamp, while 0 passes at once.
    return System.currentTimeMillis() - timestamp >= availability.displayDelayMins * 60 * 1000
  }

  override suspend fun download() {
    // Clearing the list first keeps videoAdsAvailable false while loading, and it stays false if
    // the settings fail to load.
    videos.value = emptyList()

    userId.value = auth.loadUserUid()

    // When the settings are null, the early return skips the assignment and leaves videos empty.
    profileVideoAds.value = loadProfileVideoAds() ?: return
    val videoAdsKeys = profileVideoAds.value?.videos ?: emptyList()
    videos.value = firestore.videos(
      storage,
      context,
      userId.value,
      videoAdsKeys
    )
  }

  /**
   * No failure listener is attached, so a failed read records nothing.
   */
  override fun logDisplayStat(key: String) {
    profileCollection().get().addOnSuccessListener(StatsUpdate(FirebaseVideoAdsStats::displays, key))
  }

  override fun logClickStat(key: String) {
    profileCollection().get().addOnSuccessListener(StatsUpdate(FirebaseVideoAdsStats::clicks, key))
  }

  private suspend fun loadProfileVideoAds(): FirebaseVideoAds? = try {
    profileCollection().get().await()?.get("videoAds", FirebaseVideoAds::class.java)
  } catch (e: Throwable) {
    // Rethrowing keeps coroutine cancellation working, while any other failure counts as having no
    // settings.
    if (e is CancellationException) throw e
    null
  }

  @Keep
  private data class FirebaseVideoAdsStats(
    val clicks: MutableMap<String, MutableMap<String, Long>> = mutableMapOf(),
    val displays: MutableMap<String, MutableMap<String, Long>> = mutableMapOf()
  )

  @Keep
  private data class FirebaseVideoAds(
    val displayDelayMins: Long = 0,
    val displayOnAppStart: Boolean = false,
    val displayOnCalculation: Boolean = false,
    val videos: List<Long> = emptyList()
  )

}
