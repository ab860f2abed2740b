package trucker.feature.debug.data

import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.IgnoreExtraProperties
import java.util.Date
import java.util.concurrent.CancellationException
import kotlinx.coroutines.tasks.await
import trucker.feature.debug.domain.FirebaseUserRepository
import trucker.feature.debug.model.FirebaseUser
import trucker.feature.debug.model.HereSdk
import trucker.feature.debug.model.Update
import trucker.library.firebase.data.Auth
import trucker.library.firebase.data.Firestore
import trucker.library.firebase.data.getUserId

class FirebaseUserRepositoryImpl(
    auth: Auth, firestore: Firestore,
) : FirebaseUserRepository {

    /**
     * Both handles are resolved lazily, so the wrapped Auth and Firestore values are first read at
     * the first load.
     */
    private val firebaseAuth: FirebaseAuth by lazy { auth.value }
    private val firestore: FirebaseFirestore by lazy { firestore.value }

    /**
     * Returns null when no user id is available, when the document is missing, or when the fetch
     * or mapping throws.
     */
    suspend fun loadFirebaseUser(): FirebaseUser? {
        return try {
            firestore
                .collection(FIRESTORE_USERS_COLLECTION)
                .document(firebaseAuth.getUserId() ?: return null).get().await()
                ?.toObject(FirebaseUserModel::class.java)
                ?.toDomain()
        } catch (e: CancellationException) {
            // Cancellation must propagate; any other failure yields null.
            throw e
        } catch (e: Throwable) {
            null
        }
    }

    private companion object {
        private const val FIRESTORE_USERS_COLLECTION = "users"
    }

    /**
     * Document fields with no matching property are ignored when mapping.
     */
    @IgnoreExtraProperties
    private data class FirebaseUserModel(
        val userId: String = "",
        val device: FirebaseDeviceModel = FirebaseDeviceModel(),
        val hereSdk: FirebaseHereSdkModel = FirebaseHereSdkModel(),
    ) {
        fun toDomain(): FirebaseUser {
            return FirebaseUser(
                userId = userId,
                deviceModel = "${device.manufacturer} ${device.model}",
                hereSdk = hereSdk.toDomain()
            )
        }
    }

    @IgnoreExtraProperties
    private data class FirebaseDeviceModel(
        val manufacturer: String = "",
        val model: String = "",
    )

    private data class FirebaseHereSdkModel(
        val version: String = "",
        val status: String = "",
        val timestamp: Timestamp = Timestamp(Date()),
        val update: FirebaseHereSdkUpdateModel? = null,
    ) {
        fun toDomain(): HereSdk {
            return HereSdk(
                version = version,
                status = status,
                timestamp = timestamp.toDate().toString(),
                update = update?.let { updateModel ->
                    Update(
                        resultCode = updateModel.resultCode,
                        duration = updateModel.duration,
                        timestamp = updateModel.timestamp.toDate().toString(),
                    )
                }
            )
        }
    }

    private data class FirebaseHereSdkUpdateModel(
        val resultCode: String = "",
        val duration: String = "",
        val timestamp: Timestamp = Timestamp(Date()),
    )
}
