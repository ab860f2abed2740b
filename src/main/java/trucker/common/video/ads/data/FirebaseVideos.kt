package trucker.common.video.ads.data

import android.content.Context
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.FirebaseStorage
import kotlinx.coroutines.tasks.await
import trucker.library.firebase.data.FirebaseVideoModel
import trucker.library.firebase.model.Video

/**
 * The video ads whose ids the user's profile lists, in that order, read from the "videos"
 * collection; a video the collection lacks is left out. Each plays from its stored URL.
 */
internal suspend fun FirebaseFirestore.videos(
    storage: FirebaseStorage,
    context: Context,
    userId: String,
    keys: List<Long>,
): List<Video> {
    if (keys.isEmpty()) return emptyList()
    val models = collection("videos").get().await().toObjects(FirebaseVideoModel::class.java).associateBy { it.id }
    return keys.mapNotNull { key -> models[key]?.let { Video(it.id, it.targetUrl, it.videoUrl, it.videoUrl) } }
}
