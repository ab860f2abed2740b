/*
 * Carries a video's id and URLs plus localUri, without the Firestore documentId or updatedAt.
 */
package trucker.library.firebase.model

data class Video(
    val id: Long, val targetUrl: String, val videoUrl: String, val localUri: String
)
