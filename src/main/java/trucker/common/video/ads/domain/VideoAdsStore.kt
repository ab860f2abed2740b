package trucker.common.video.ads.domain

import kotlinx.coroutines.flow.MutableStateFlow
import trucker.library.firebase.model.Video

/** What [VideoAdsRepository] offers: the video ads the user's profile lists, and their stats. */
interface VideoAdsStore {
    /** The downloaded ads; empty until [download] finds some. */
    val videos: MutableStateFlow<List<Video>>

    /** Whether an ad may show now, [timestamp] being when one last showed. */
    fun videoAdsAvailable(timestamp: Long): Boolean

    suspend fun download()

    fun logDisplayStat(key: String)

    fun logClickStat(key: String)
}
