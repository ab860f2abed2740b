/*
 * Starts the weigh-station common module against a local ApiStub. The API base URL is passed as a
 * system property, and the SecretsProvider's secrets flow holds null. Each test calls
 * RequestUpdate twice. It then checks the statuses exposed by Observe and how many times the stub
 * served the weigh-status endpoint.
 */
package trucker.common.weigh.station

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import trucker.common.network.di.networkModule
import trucker.common.security.domain.SecretsProvider
import trucker.common.security.model.Secrets
import trucker.common.storage.di.storageModule
import trucker.common.weigh.station.di.WeighStationModuleKt
import trucker.common.weigh.station.domain.StationStatusUseCase
import trucker.common.weigh.station.model.WeighStationStatus
import trucker.library.sp.di.spModule
import trucker.stub.api.ApiStub

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StationStatusRequestTest {
    private val stub = ApiStub.start(0)

    /**
     * Also clears the URL property, so the next test's start sets its own.
     */
    @After fun tearDown() { stopKoin(); stub.stop(); System.clearProperty("trucker.api.url") }

    private fun start(apiUrl: String) {
        // Set before startKoin so the modules are started with this URL.
        System.setProperty("trucker.api.url", apiUrl)
        startKoin {
            androidContext(ApplicationProvider.getApplicationContext<Application>())
            modules(spModule, storageModule, networkModule, WeighStationModuleKt.weighStationCommonModule, module {
                single<SecretsProvider> { object : SecretsProvider { override val secrets: StateFlow<Secrets?> = MutableStateFlow(null) } }
            })
        }
    }

    private val request get() = get<StationStatusUseCase.RequestUpdate>(StationStatusUseCase.RequestUpdate::class.java)
    /**
     * Reads the current value of the flow that Observe returns; the getter resolves the use case
     * again on every access.
     */
    private val statuses get() = get<StationStatusUseCase.Observe>(StationStatusUseCase.Observe::class.java)(Unit).value

    @Test
    fun fetchedStatusesKeepTheRecentOnesAndAreNotFetchedAgainWithinTwentyMinutes() = runBlocking {
        start(stub.apiUrl())
        request()
        // p-1004's CLOSED report is four hours old, older than the three hours kept
        assertEquals(mapOf("p-1003" to WeighStationStatus.OPEN), statuses.mapValues { it.value.status })
        // This second request comes within twenty minutes of the first, so the stub's hit count
        // stays at one.
        request()
        // Hits are keyed by method and path.
        assertEquals(1, stub.hits["GET api/v1/poi/weigh-status"])
    }

    @Test
    fun aServerErrorLeavesNoStatusesAndTheNextRequestTriesAgain() = runBlocking {
        // The status/503/ prefix gives this test a server error from the stub. No statuses are
        // kept after it.
        start(stub.apiUrl() + "status/503/")
        request()
        assertEquals(emptyMap<String, Any>(), statuses)
        request()
        // Two hits show that the failed fetch does not start the twenty-minute wait.
        assertEquals(2, stub.hits["GET api/v1/poi/weigh-status"])
    }
}
