/*
 * Runs the periodic weather job under WorkManager. It takes the repository from Koin and returns
 * the Result of its fetch unchanged, so retry and failure decisions stay in the repository.
 */
package trucker.common.route.weather.data

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class WeatherWorker(
    appContext: Context,
    params: WorkerParameters
) : CoroutineWorker(appContext, params), KoinComponent {

    private val repository: WeatherRepositoryImpl by inject()

    override suspend fun doWork(): Result {
        return repository.doFetch()
    }
}
