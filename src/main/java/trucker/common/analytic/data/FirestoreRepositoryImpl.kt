/*
 * Writes per-user analytic and device data into a Firestore "users" document keyed by the
 * signed-in Firebase uid. enqueueSendAnalyticData builds WorkManager input data and schedules one
 * unique, network-bound FirebaseUserIdWorker job. sendAnalyticData takes a map such as that input,
 * adds the uid, device model, last open date and locale, and merge-writes it. sendUserData writes
 * a smaller user record directly. A DataStore boolean shared by all three paths records that a
 * full record has been written. Once it is set, enqueued data shrinks to the version, and
 * sendUserData stops writing.
 */
package trucker.common.analytic.data

import android.content.Context
import android.os.Build
import androidx.core.os.LocaleListCompat
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.tasks.await
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.ZoneOffset
import trucker.common.analytic.domain.FirestoreRepository
import trucker.common.analytic.model.Analytic
import trucker.common.analytic.model.User
import trucker.common.android.model.Device
import trucker.library.firebase.auth.data.loadUserUidOrNull
import trucker.library.firebase.data.Auth
import trucker.library.firebase.data.Firestore
import java.util.Date
import java.util.concurrent.TimeUnit.SECONDS
import kotlin.coroutines.cancellation.CancellationException
import trucker.library.logging.logD
import trucker.library.logging.logE

/**
 * The Firebase auth handle is resolved lazily on first use, while the Firestore handle is read
 * once at construction.
 */
class FirestoreRepositoryImpl(
    private val context: Context,
    private val dataStore: DataStore<Preferences>,
    private val device: Device,
    auth: Auth,
    firestore: Firestore,
) : FirestoreRepository {

    private val firebaseAuth: FirebaseAuth by lazy { auth.value }
    private val firestore: FirebaseFirestore = firestore.value

    override suspend fun enqueueSendAnalyticData(analytic: Analytic) {
        val appVersion = analytic.applicationVersion.full
        // Only the first DataStore snapshot is read, and a missing key counts as not complete.
        val isCompleteWorkData = dataStore.data.first()[USER_ANALYTIC_DATA_COMPLETE_KEY] == true
        // After a complete write only "version" is sent, so the merge write updates it and leaves
        // installVersion and createTime as first stored.
        val workData = if (isCompleteWorkData) {
            workDataOf("version" to appVersion)
        } else {
            workDataOf(
                "analyticUserId" to analytic.userId.toString(),
                "platform" to "android",
                "version" to appVersion,
                "installVersion" to appVersion,
                "createTime" to true,
            )
        }
        // With KEEP, a request is dropped, input data included, while a job named
        // "sendAnalyticData" is still pending or running. Retry delays grow linearly with the
        // attempt count, and the job runs only with a connected network.
        WorkManager.getInstance(context)
            .enqueueUniqueWork(
                "sendAnalyticData",
                ExistingWorkPolicy.KEEP,
                OneTimeWorkRequestBuilder<FirebaseUserIdWorker>()
                    .setInputData(workData)
                    .setBackoffCriteria(BackoffPolicy.LINEAR, 5, SECONDS)
                    .setConstraints(
                        Constraints(
                            requiredNetworkType = NetworkType.CONNECTED,
                        ),
                    )
                    .build(),
            )
    }

    override suspend fun sendAnalyticData(analyticData: Map<String, Any?>): ListenableWorker.Result {
        // With no signed-in user the job asks to be retried rather than failing.
        val userId = firebaseAuth.loadUserUidOrNull() ?: return ListenableWorker.Result.retry()

        val firebaseDeviceData = FirebaseDeviceModel(
            manufacturer = device.manufacturer,
            model = device.model,
            brand = device.brand,
            fingerprint = device.fingerprint,
            androidVersion = FirebaseAndroidVersionModel(
                sdk = device.androidVersion.sdk,
                name = Build.VERSION.RELEASE,
            ),
        )

        // This is midnight of today's local date, read as if it were UTC. At 01:00 local time in
        // UTC+3, it stores 00:00 UTC of the local day, not the instant of local midnight.
        val lastOpenDate = Date(
            LocalDateTime.of(LocalDate.now(), LocalTime.MIDNIGHT)
                .toInstant(ZoneOffset.UTC)
                .toEpochMilli(),
        )
        val configuration = context.resources.configuration

        // All configured locales are joined as comma-separated BCP 47 tags, for example
        // "en-US,ru-RU".
        val locale = LocaleListCompat.wrap(configuration.locales)
            .toLanguageTags()
        // The input map is copied, and the keys put below override any same-named keys from the
        // caller.
        val fullAnalyticData = LinkedHashMap(analyticData).apply {
            put("userId", userId)
            put("device", firebaseDeviceData)
            put("lastOpenDate", Timestamp(lastOpenDate))
            put("configuration", mapOf("locale" to locale))
            if (containsKey("createTime")) { // При первой отправке
                put("createTime", Timestamp(Date()))
            }
        }

        // The flag is set only on Success. A retry leaves it unset, so the next enqueue still
        // sends the full field set.
        val result = sendAnalyticUserId(userId, fullAnalyticData)
        if (result is ListenableWorker.Result.Success) {
            dataStore.edit { it[USER_ANALYTIC_DATA_COMPLETE_KEY] = true }
        }
        return result
    }

    private suspend fun sendAnalyticUserId(
        userId: String,
        analyticData: LinkedHashMap<String, Any?>,
    ): ListenableWorker.Result {
        // Cancellation is rethrown, any other error is reported as a failure
        val result = try {
            // MERGE_ALL_FIELDS creates the document if it is absent and keeps fields not present
            // in the map. await suspends until the task finishes and throws if it failed.
            Result.success(
                firestore.collection("users")
                    .document(userId)
                    .set(analyticData, SetOptions.MERGE_ALL_FIELDS)
                    .await(),
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
        // Every failure maps to retry, never to failure, so WorkManager keeps rescheduling until a
        // write succeeds.
        return result
            .onSuccess { logD { "Successfully sent user analytic data to firestore" } }
            .onFailure { logE { "Failed to send user analytic data to firestore: $it" } }
            .fold(
                onSuccess = { ListenableWorker.Result.success() },
                onFailure = { ListenableWorker.Result.retry() },
            )
    }

    override suspend fun sendUserData(user: User) {
        val userId = firebaseAuth.loadUserUidOrNull()
        val isCompleteUserData = dataStore.data.first()[USER_ANALYTIC_DATA_COMPLETE_KEY] == true
        // Returns without writing when the complete flag is already set or when no uid is
        // available.
        val uid = (if (isCompleteUserData) null else userId) ?: return
        val isSuccess = setFirebaseUser(
            user = user,
            uid = uid,
        )
        // A failed write leaves the flag unset so a later call can try again.
        if (!isSuccess) return

        dataStore.edit { it[USER_ANALYTIC_DATA_COMPLETE_KEY] = true }
    }

    private suspend fun setFirebaseUser(user: User, uid: String): Boolean {
        // Cancellation propagates to the caller, and any other error turns into false.
        val result = try {
            Result.success(
                firestore
                    .collection("users")
                    .document(uid)
                    .set(
                        FirebaseUserModel(
                            userId = uid,
                            analyticUserId = user.analyticUserId,
                            platform = "android",
                            version = user.version,
                            installVersion = user.version,
                        ),
                        SetOptions.MERGE_ALL_FIELDS,
                    )
                    .await(),
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

        val isSuccess = result.isSuccess
        logD { "Set user data in firestore complete with successful status = $isSuccess" }
        return isSuccess
    }

    private companion object {
        /** Set once the full record has been written; later uploads send only the version. */
        val USER_ANALYTIC_DATA_COMPLETE_KEY = booleanPreferencesKey("ANALYTIC_DATA_SENT")
    }

    /**
     * Firestore serializes these properties into fields of the same names. The defaults give the
     * class a no-argument constructor.
     */
    private data class FirebaseUserModel(
        val userId: String = "",
        val analyticUserId: String = "",
        val platform: String = "",
        val version: String = "",
        val installVersion: String = "",
    )

    /**
     * androidVersion is stored as a nested map holding sdk and name.
     */
    private data class FirebaseDeviceModel(
        val manufacturer: String = "",
        val model: String = "",
        val brand: String = "",
        val fingerprint: String = "",
        val androidVersion: FirebaseAndroidVersionModel = FirebaseAndroidVersionModel(),
    )

    /**
     * sdk comes from Device, and name comes from Build.VERSION.RELEASE.
     */
    private data class FirebaseAndroidVersionModel(
        val sdk: Int = 0,
        val name: String = "",
    )
}
