package trucker.common.security.data

import com.google.firebase.appcheck.playintegrity.PlayIntegrityAppCheckProviderFactory
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.tasks.await
import kotlin.coroutines.cancellation.CancellationException
import kotlin.time.Duration.Companion.days
import kotlin.time.Duration.Companion.seconds
import trucker.common.config.domain.RemoteConfigRepository
import trucker.common.connection.domain.SystemConnectionRepository
import trucker.common.security.domain.LastTimeFetchSecretsRepository
import trucker.common.security.domain.SecretsProvider
import trucker.common.security.domain.SecretsRepository
import trucker.common.security.model.AppsFlyer
import trucker.common.security.model.FetchStatus
import trucker.common.security.model.HereAccessKey
import trucker.common.security.model.Maps
import trucker.common.security.model.RevenueCat
import trucker.common.security.model.Secrets
import trucker.common.security.model.TruckerApi
import trucker.common.security.model.Weather
import trucker.library.firebase.data.Functions

/**
 * Publishes the secrets: first the copy kept on the device, then, when that is missing or a day
 * old, a fresh one from the "getSecrets" callable function, which is kept for the next start.
 * [fetchStatus] tells how far that got; it ends in Failed only after the last retry failed.
 */
class SecretsProviderImpl(
    private val playIntegrityAppCheckProviderFactory: PlayIntegrityAppCheckProviderFactory,
    private val systemConnectionRepository: SystemConnectionRepository,
    private val secretsRepository: SecretsRepository,
    private val lastTimeFetchSecretsRepository: LastTimeFetchSecretsRepository,
    private val functions: Functions,
    private val remoteConfig: RemoteConfigRepository,
) : SecretsProvider {

    override val secrets = MutableStateFlow<Secrets?>(null)

    val fetchStatus = MutableStateFlow<FetchStatus>(FetchStatus.Init)

    suspend fun initialize() {
        val cached = secretsRepository.load()
        if (cached != null) {
            secrets.value = cached
            fetchStatus.value = FetchStatus.Cached
            val lastFetch = lastTimeFetchSecretsRepository.load() ?: 0L
            if (System.currentTimeMillis() - lastFetch < UPDATE_INTERVAL.inWholeMilliseconds) return
        }
        fetchStatus.value = FetchStatus.WaitConnected
        // Only a device with a kept copy waits for the network; a first start fetches at once, so
        // with no network it ends in Failed.
        if (cached != null) systemConnectionRepository.waitConnected()
        var attempt = 0
        while (true) {
            try {
                val fetched = fetch()
                secretsRepository.store(fetched)
                val now = System.currentTimeMillis()
                lastTimeFetchSecretsRepository.store(now)
                secrets.value = fetched
                fetchStatus.value = FetchStatus.Updated(now)
                return
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                attempt++
                if (attempt == ATTEMPTS) {
                    fetchStatus.value = FetchStatus.Failed(e)
                    return
                }
                fetchStatus.value = FetchStatus.Retry(attempt, e)
                // Waits 1 s after the first failure, 2 s after the second.
                delay((attempt).seconds)
            }
        }
    }

    /** Waits for the secrets or a failed fetch; null when the fetch failed with no kept copy. */
    suspend fun awaitSecrets(): Secrets? = merge(secrets.filterNotNull(), fetchStatus.filterIsInstance<FetchStatus.Failed>()).first().let { secrets.value }

    private suspend fun fetch(): Secrets {
        val data = functions.value.getHttpsCallable("getSecrets").call(null).await().data as Map<*, *>
        fun field(name: String): String = data[name] as? String ?: throw IllegalStateException("No $name in the secrets")
        return Secrets(
            HereAccessKey(field("hereAccessKeyId"), field("hereAccessKeySecret")),
            Maps(field("mapsApiKey")),
            Weather(field("weatherClientId"), field("weatherSecretKey")),
            TruckerApi(field("truckerApiKey")),
            RevenueCat(field("revenueCatApiKey")),
            AppsFlyer(data["appsFlyerDevKey"] as? String ?: ""),
        )
    }

    private companion object {
        const val ATTEMPTS = 3
        val UPDATE_INTERVAL = 1.days
    }
}
