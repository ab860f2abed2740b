/*
 * Records whether Google Play services are available for the signed-in user by writing a
 * googleServices entry into that user's document in the users collection. The store method builds
 * a private model from the availability result and the current time. It writes the model with
 * field merging, so the document's other fields are kept. Cancellation is rethrown and every other
 * failure is swallowed.
 */
package trucker.common.google.services.data

import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import java.util.Date
import java.util.concurrent.CancellationException
import trucker.common.google.services.domain.StoreGoogleServicesAvailabilityRepository
import trucker.common.google.services.model.GoogleServicesAvailability
import trucker.library.firebase.auth.data.loadUserUid
import trucker.library.firebase.data.Auth
import trucker.library.firebase.data.Firestore

class StoreGoogleServicesAvailabilityRepositoryImpl(
    auth: Auth,
    firestore: Firestore
) : StoreGoogleServicesAvailabilityRepository {

    /**
     * Resolved on the first store call rather than at construction.
     */
    private val auth: FirebaseAuth by lazy { auth.value }

    private val firestore: FirebaseFirestore = firestore.value

    override suspend fun store(availability: GoogleServicesAvailability) {
        @Suppress("TooGenericExceptionCaught")
        try {
            firestore.collection("users")
                .document(auth.loadUserUid())
                .set(
                    mapOf(
                        "googleServices" to FirebaseGoogleServicesAvailabilityModel(
                            available = availability.isServicesAvailable,
                            code = availability.resultCode,
                            timestamp = Timestamp(Date())
                        )
                    ),
                    SetOptions.MERGE_ALL_FIELDS
                )
        } catch (e: CancellationException) {
            // Rethrowing lets coroutine cancellation propagate instead of being swallowed by the
            // generic catch below.
            throw e
        } catch (e: Throwable) {
            // Storing Google Play services availability is best effort.
        }
    }

    /**
     * The store method sets every field explicitly, so the defaults only give the class a
     * no-argument constructor.
     */
    private data class FirebaseGoogleServicesAvailabilityModel(
        val available: Boolean = false,
        val code: Int = 0,
        val timestamp: Timestamp = Timestamp(Date())
    )

    private companion object
}
