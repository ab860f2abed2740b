package trucker.library.firebase.push.domain

import androidx.work.Data
import androidx.work.ListenableWorker

/** Keeps the server informed of this device's push token. */
interface FirebasePushRepository {
    /** The work of SendFirebaseTokenWorker: sends the token, [inputData] holding a fallback one. */
    suspend fun sendFirebaseToken(inputData: Data): ListenableWorker.Result
}
