/*
 * Gets the app's install referrer string from the install referrer service through a
 * coroutine-wrapped callback and stores the first successful result in DataStore. initialize first
 * checks a stored flag and returns Processed if it is set, so the service is only contacted until
 * one success has been saved. Otherwise it calls getInstallReferrer, which opens a client
 * connection, turns the setup callback into an InstallReferrerResult, and closes the connection
 * when it finishes or is cancelled. A Success also writes the referrer and the flag before it is
 * returned.
 */
package trucker.common.analytic.data

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.suspendCancellableCoroutine
import trucker.common.analytic.model.InstallReferrerResult
import kotlin.coroutines.resume
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class InstallReferrer(
    private val context: Context,
    private val dataStore: DataStore<Preferences>,
) {

    suspend fun getInstallReferrer(): InstallReferrerResult {
        val client = InstallReferrerClient.newBuilder(context).build()
        return suspendCancellableCoroutine { continuation ->
            val listener = object : InstallReferrerStateListener {
                override fun onInstallReferrerSetupFinished(responseCode: Int) {
                    // Returning early keeps the continuation from being resumed a second time if
                    // the callback arrives after it has completed or been cancelled.
                    if (continuation.isCompleted) return

                    val result = when (responseCode) {
                        InstallReferrerClient.InstallReferrerResponse.OK -> {
                            // Reading the referrer can throw, so the exception becomes an Error
                            // with shouldRetry false, and initialize stops retrying on it.
                            client.runCatching {
                                client.installReferrer
                            }.fold(
                                onSuccess = { response ->
                                    InstallReferrerResult.Success(response.installReferrer.toString())
                                },
                                onFailure = { error ->
                                    InstallReferrerResult.Error(error.toString(), shouldRetry = false)
                                }
                            )
                        }
                        else -> InstallReferrerResult.ResponseCode(responseCode)
                    }

                    // The result is resumed first and the connection is closed afterwards, so each
                    // callback releases the client.
                    continuation.resume(result)
                    client.endConnection()
                }

                override fun onInstallReferrerServiceDisconnected() {

                }
            }
            client.startConnection(listener)
            // If the caller is cancelled before the callback arrives, this handler still closes
            // the connection.
            continuation.invokeOnCancellation {
                client.endConnection()
            }
        }.also { result ->
            if (result is InstallReferrerResult.Success) {
                // Only a Success is saved, so an Error or ResponseCode result leaves the flag
                // unset and a later initialize tries again.
                processInstallReferrer(result.installReferrer)
            }
        }
    }

    internal suspend fun initialize(): InstallReferrerResult {
        // A missing flag counts as false, so on a fresh install the service is queried.
        if (isInstallReferrerProcessed().first()) return InstallReferrerResult.Processed

        var result: InstallReferrerResult
        val maxAttempt = 3
        var attemptNumber = 0

        // Retry while the result asks for it, then make one final attempt.
        do {
            // attemptNumber goes 0→1→2→3, so there are at most three retried calls with a 3-second
            // delay after each, followed by a fourth call whose result is returned whatever it is.
            result = this.getInstallReferrer()
            if (!result.shouldRetry) {
                return result
            }
            delay(INITIALIZE_RETRY_DELAY)
            attemptNumber += 1
        } while (attemptNumber < maxAttempt)

        return this.getInstallReferrer()
    }

    private fun isInstallReferrerProcessed(): Flow<Boolean> =
        dataStore.data.map { preferences ->
            preferences[INSTALL_REFERRER_PROCESSED] ?: false
        }

    private suspend fun processInstallReferrer(
        installReferrer: String,
    ) {
        // Both keys are written in one edit, so the flag is never set without the referrer value.
        dataStore.edit { preferences ->
            preferences[INSTALL_REFERRER] = installReferrer
            preferences[INSTALL_REFERRER_PROCESSED] = true
        }
    }

    companion object {
        private val INITIALIZE_RETRY_DELAY = 3.toDuration(DurationUnit.SECONDS)
        private val INSTALL_REFERRER = stringPreferencesKey("INSTALL_REFERRER")
        private val INSTALL_REFERRER_PROCESSED = booleanPreferencesKey("INSTALL_REFERRER_PROCESSED")
    }

}
