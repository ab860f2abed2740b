/*
 * Checks SecretsProviderImpl over three starts. First, a normal initialise fetches from the server
 * and stores the secrets. Second, a provider whose server call always fails starts while the last
 * fetch time is recent. Third, the same kind of provider starts with the last fetch time set to
 * zero. The second and third providers are built by hand from the graph's dependencies, sharing
 * its SecretsRepository and LastTimeFetchSecretsRepository, so they see the first provider's
 * stored copy and fetch time. The expected statuses are Updated, then Cached, then Failed, with
 * the stored secrets still published in all three.
 */
package trucker.common.security

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import trucker.common.config.di.configCommonModule
import trucker.common.connection.di.connectionModule
import trucker.common.security.data.SecretsProviderImpl
import trucker.common.security.di.securityModule
import trucker.common.security.domain.LastTimeFetchSecretsRepository
import trucker.common.security.domain.SecretsProvider
import trucker.common.security.domain.SecretsRepository
import trucker.common.security.domain.SecretsUseCase
import trucker.common.security.model.FetchStatus
import trucker.common.storage.di.storageModule
import trucker.library.firebase.data.Functions
import trucker.library.firebase.di.firebaseModule
import trucker.library.sp.di.spModule

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SecretsTest {
    @After fun tearDown() { stopKoin() }

    @Test
    fun secretsAreFetchedKeptAndReusedAndAFailingFetchEndsInFailed() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<Application>()
        FirebaseApp.clearInstancesForTest()
        FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("k").setProjectId("p").build())
        startKoin { androidContext(app); modules(spModule, storageModule, firebaseModule, connectionModule, configCommonModule, securityModule) }
        // The cast to the implementation exposes fetchStatus, which the interface does not
        // declare.
        val provider = get<SecretsProvider>(SecretsProvider::class.java) as SecretsProviderImpl
        get<SecretsUseCase.Initialize>(SecretsUseCase.Initialize::class.java)()
        assertTrue(provider.fetchStatus.value is FetchStatus.Updated)
        val fetched = provider.secrets.value!!
        // The secrets the provider publishes must equal the copy that SecretsRepository stored.
        assertEquals(fetched, get<SecretsRepository>(SecretsRepository::class.java).load())

        // the next start uses the day-old-at-most copy without asking the server (which now fails)
        val lastFetch = get<LastTimeFetchSecretsRepository>(LastTimeFetchSecretsRepository::class.java)
        // Uses the graph's own dependencies but a Functions that throws on every call, so any
        // attempt to reach the server fails.
        fun offline() = SecretsProviderImpl(get(com.google.firebase.appcheck.playintegrity.PlayIntegrityAppCheckProviderFactory::class.java),
            get(trucker.common.connection.domain.SystemConnectionRepository::class.java), get(SecretsRepository::class.java), lastFetch,
            Functions { error("offline") }, get(trucker.common.config.domain.RemoteConfigRepository::class.java))
        val cached = offline()
        // initialize is called directly, and status and secrets are read as soon as it returns.
        cached.initialize()
        assertEquals(FetchStatus.Cached, cached.fetchStatus.value)
        assertEquals(fetched, cached.secrets.value)

        // a stale copy is still published, but three failed fetches end in Failed
        lastFetch.store(0L)
        val stale = offline()
        stale.initialize()
        assertTrue(stale.fetchStatus.value is FetchStatus.Failed)
        assertEquals(fetched, stale.secrets.value)
    }
}
