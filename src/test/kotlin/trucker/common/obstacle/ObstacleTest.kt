/*
 * Checks obstacle syncing and the parsing of the server response. The first test runs a local API
 * stub, enables updates, and drives the periodic fetchObstacles work through the WorkManager test
 * driver before reading the stored obstacles and batch version. The second test passes a
 * hand-built JSON batch to ObstacleRemoteResponseConverter to see which entries are kept, dropped
 * or merged.
 */
package trucker.common.obstacle

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import trucker.common.analytic.data.FirebaseAnalyticLogger
import trucker.common.maps.data.CoordinateConverter
import trucker.common.network.data.TruckerApiClient
import trucker.common.obstacle.data.BatchVersionResource
import trucker.common.obstacle.data.ObstacleLocalResource
import trucker.common.obstacle.data.ObstacleRemoteResponseConverter
import trucker.common.obstacle.di.obstacleModule
import trucker.common.obstacle.domain.ObstacleUseCase
import trucker.common.obstacle.here.PolygonValidatorImpl
import trucker.common.obstacle.model.Relevance
import trucker.common.security.domain.SecretsProvider
import trucker.common.security.model.Secrets
import trucker.library.depot.data.AesGcmEncryption
import trucker.library.depot.data.KeyStoreAlias
import trucker.stub.api.ApiStub

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ObstacleTest {
    /**
     * Stops the global Koin context between tests.
     */
    @After fun tearDown() { stopKoin() }

    @Test
    fun enableUpdatesFetchesAndStoresObstacles() = runBlocking {
        // The stub is stopped in the finally block below, so it is shut down even when an
        // assertion fails.
        val stub = ApiStub.start(0)
        try {
            // The stub's URL is set as a system property before Koin starts, so any definition
            // that reads trucker.api.url while it is built sees the stub.
            System.setProperty("trucker.api.url", stub.apiUrl())
            val context = ApplicationProvider.getApplicationContext<Context>()
            WorkManagerTestInitHelper.initializeTestWorkManager(context)
            startKoin {
                androidContext(context)
                modules(obstacleModule, module {
                    // The secrets flow holds null, so nothing that reads it gets any secrets.
                    single<SecretsProvider> { object : SecretsProvider { override val secrets: StateFlow<Secrets?> = MutableStateFlow(null) } }
                    single { TruckerApiClient(get(), HttpClient(OkHttp)) }
                    single { FirebaseAnalyticLogger() }
                    single { CoordinateConverter() }
                    single { KeyStoreAlias("test") }
                    single { AesGcmEncryption(get()) }
                })
            }
            // Enabling updates must enqueue exactly one unique work named fetchObstacles, which
            // single() asserts on the next lines.
            KoinJavaComponent.get<ObstacleUseCase.EnableUpdates>(ObstacleUseCase.EnableUpdates::class.java).invoke(Unit)
            val wm = WorkManager.getInstance(context)
            val info = wm.getWorkInfosForUniqueWork("fetchObstacles").get().single()
            val driver = WorkManagerTestInitHelper.getTestDriver(context)!!
            // All three test driver calls are needed for a periodic job with an initial delay and
            // constraints: clearing the delay, meeting the constraints and releasing the period.
            driver.setInitialDelayMet(info.id)
            driver.setAllConstraintsMet(info.id)
            driver.setPeriodDelayMet(info.id)
            var state = wm.getWorkInfoById(info.id).get()!!
            // Periodic work goes back to ENQUEUED after each run, so a run count above zero
            // together with ENQUEUED means one fetch has finished; the loop waits up to 50 × 100
            // ms = 5 s and the assertions below decide the result.
            for (i in 0 until 50) {
                if (state.runAttemptCount > 0 && state.state == WorkInfo.State.ENQUEUED) break
                Thread.sleep(100); state = wm.getWorkInfoById(info.id).get()!!
            }
            val local = KoinJavaComponent.get<ObstacleLocalResource>(ObstacleLocalResource::class.java)
            val version = KoinJavaComponent.get<BatchVersionResource>(BatchVersionResource::class.java)
            // The stub's data must give four stored obstacles, with r-2 relevant only under
            // conditions, and version 16 stored as the batch version.
            assertEquals(4, local.load()?.size)
            assertTrue(local.load()!!.first { it.id.value == "r-2" }.relevance is Relevance.Specific)
            assertEquals("16", version.load())
        } finally { stub.stop() }
    }

    @Test
    fun converterDropsBadPolygonsAndUnknownFiltersButKeepsTheRest() {
        val converter = ObstacleRemoteResponseConverter(PolygonValidatorImpl(CoordinateConverter()), FirebaseAnalyticLogger())
        // box is a list holding one two-point box, and poly is a three-point polygon that the
        // validator accepts.
        val box = "[[[1.0,1.0],[0.0,0.0]]]"
        val poly = "[[0.0,0.0],[0.0,1.0],[1.0,1.0]]"
        val batch = converter.toDomain("""{"last_version":"7","deleted":[{"id":"d"},{"id":"d"}],"obstacle":[
            {"id":"ok","center":[0.5,0.5],"polygon":$poly,"bounding_boxes":$box},
            {"id":"two-points","center":[0.5,0.5],"polygon":[[0.0,0.0],[1.0,1.0]],"bounding_boxes":$box},
            {"id":"bad-filter","center":[0.5,0.5],"polygon":$poly,"bounding_boxes":$box,"filters":[{"tunnel":0}]},
            {"id":"unknown","center":[0.5,0.5],"polygon":$poly,"bounding_boxes":$box,"filters":[{"min_height":"4.1","color":"red"}]},
            {"id":"trailers","center":[0.5,0.5],"polygon":$poly,"bounding_boxes":$box,"filters":[{"min_trailers":"2","toll_route":1}]}]}""")
        assertEquals("7", batch.version)
        // The two deletions share the id d and end up as one entry, so duplicate deletions are
        // merged.
        assertEquals(1, batch.deleted.size)
        // Only ok and trailers survive: two-points has a two-point polygon, bad-filter has a
        // tunnel filter, and unknown carries a color key next to a valid one, so each of those
        // three whole obstacles is dropped.
        assertEquals(setOf("ok", "trailers"), batch.updated.map { it.id.value }.toSet())
        // An obstacle without filters applies to all trucks and gets Generic relevance.
        assertEquals(Relevance.Generic, batch.updated.first { it.id.value == "ok" }.relevance)
        // The trailers filter holds one condition, and its two keys, min_trailers given as a
        // string and toll_route given as a number, give two constraints.
        assertEquals(2, (batch.updated.first { it.id.value == "trailers" }.relevance as Relevance.Specific).conditions.single().constraints.size)
    }
}
