/*
 * Runs as a WorkManager coroutine job that passes its input data to the Koin-provided
 * FirebasePushRepositoryImpl, whose sendFirebaseToken returns the success, retry or failure
 * result.
 */
package trucker.library.firebase.push.data

import android.content.Context

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Отправляет FCM-токен на сервер.
 *
 * Важно: логика хранится в [FirebasePushRepositoryImpl]
 */
class SendFirebaseTokenWorker(
    context: Context,
    params: WorkerParameters
): CoroutineWorker(context, params), KoinComponent {

    /**
     * Koin resolves the repository only when doWork first reads it.
     */
    private val repositoryLazy = inject<FirebasePushRepositoryImpl>()
    private val repository by repositoryLazy

    override suspend fun doWork(): Result {
        return repository.sendFirebaseToken(inputData = inputData)
    }
}
