/*
 * Maps one Firestore video document; documentId is filled from the document's own ID, not a stored
 * field.
 */
package trucker.library.firebase.data

import androidx.annotation.Keep
import com.google.firebase.Timestamp
import com.google.firebase.firestore.DocumentId

@Keep
data class FirebaseVideoModel(
    @DocumentId val documentId: String,
    val id: Long,
    val targetUrl: String,
    val videoUrl: String,
    val updatedAt: Timestamp
) {

    /**
     * Firestore deserialization needs this no-argument constructor; stored fields then replace
     * these defaults.
     */
    constructor() : this(
        "",
        0L,
        "",
        "",
        Timestamp.now()
    )
}
