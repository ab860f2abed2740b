/*
 * Background WorkManager job that hands all of its input data to the Firestore repository's send
 * method and returns that call's Result.
 */
package trucker.common.analytic.data

import android.content.Context

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import kotlin.LazyThreadSafetyMode

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

import trucker.common.analytic.domain.FirestoreRepository

class FirebaseUserIdWorker(
    context: Context,
    parameters: WorkerParameters,
) : CoroutineWorker(context, parameters), KoinComponent {

    /**
     * Resolved from Koin on the first doWork, not at construction.
     */
    private val repository by lazy<FirestoreRepository>(LazyThreadSafetyMode.SYNCHRONIZED) { get() }

    /**
     * The whole input Data is passed as a key-value map, and the repository's Result decides
     * whether the work succeeds, fails or retries.
     */
    override suspend fun doWork(): Result =
        repository.sendAnalyticData(inputData.keyValueMap)

}
