/*
 * Stores a place submitted by the signed-in user as a new Firestore document in the "ugc"
 * collection. The document id is generated locally and also written into the document. The user id
 * comes from the injected auth. Success and failure are only logged, and send returns before the
 * write finishes.
 */
package trucker.common.place.add.data

import android.util.Log
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.GeoPoint
import trucker.common.place.add.domain.AddPlaceRepository
import trucker.common.place.add.model.AddPlaceSnapshot
import trucker.library.firebase.data.Auth
import trucker.library.firebase.data.Firestore
import trucker.library.firebase.data.getUserId

class AddPlaceRepositoryImpl(
    auth: Auth,
    firestore: Firestore
) : AddPlaceRepository {
    /**
     * The FirebaseAuth cast is deferred until first use, while the Firestore cast below runs at
     * construction and throws there if level holds another type.
     */
    private val auth by lazy { auth.level.value as FirebaseAuth }
    private val firestore = firestore.level.value as FirebaseFirestore


    override fun send(snapshot: AddPlaceSnapshot) {
        // document() creates the reference with a new random id before any network call, which
        // lets ref.id go into the stored model.
        val ref = firestore.collection("ugc").document()

        // With no signed-in user id the let block is skipped, so nothing is written and nothing is
        // logged.
        auth.getUserId()?.let { userId ->
            // set(Object) overwrites the whole document
            ref.set(
                FirebaseAddPoiModel(
                    id = ref.id,
                    title = snapshot.name,
                    description = snapshot.description,
                    location = snapshot.location?.let { GeoPoint(it.coordinate.latitude.degrees, it.coordinate.longitude.degrees) }
                        ?: GeoPoint(0.0, 0.0),
                    userId = userId
                )
            )
                .addOnSuccessListener { onSuccess() }
                .addOnFailureListener { onFailed(it) }
        }
    }

    private fun onSuccess() {
        Log.d("DocumentSnapshot", "Document added")
    }

    private fun onFailed(e: Exception) {
        Log.wtf("UploadManager", "Error adding document: $e")
    }

    private data class FirebaseAddPoiModel(
        val id: String,
        val title: String,
        val description: String,
        val location: GeoPoint,
        val userId: String,
        val origin: String = "fromUser"
    ) {
        // No-arg constructor needed by Firestore deserialization
        constructor() : this(
            id = "",
            title = "",
            description = "",
            location = GeoPoint(0.0, 0.0),
            userId = "",
            origin = "fromUser"
        )
    }

    private companion object
}
