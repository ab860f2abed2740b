/*
 * Starts an API stub on a free port, points the "trucker.api.url" property at it and builds the
 * POI update graph with a SecretsProvider that holds null. It enables updates and then drives the
 * unique works POI_UPDATE and PRICE_UPDATE, in that order, with WorkManager's test driver. After
 * each work it checks the local POI database and how often the stub served each endpoint. The
 * price work runs second so that the POI rows exist before prices are read for them.
 */
package trucker.common.poi.update

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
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
import trucker.common.analytic.di.AnalyticModuleKt
import trucker.common.config.di.configCommonModule
import trucker.common.connection.di.connectionModule
import trucker.common.fuel.di.fuelCommonModule
import trucker.common.maps.di.mapsModule
import trucker.common.network.di.networkModule
import trucker.common.place.data.db.LocalPoiDao
import trucker.common.place.data.db.LocalPoiRepository
import trucker.common.place.data.db.LocalPoiRepositoryImpl
import trucker.common.place.di.placeModule
import trucker.common.poi.update.di.PoiUpdateModuleKt
import trucker.common.poi.update.domain.PoiUpdateUseCase
import trucker.common.poi.di.poiCommonModule
import trucker.common.security.domain.SecretsProvider
import trucker.common.security.model.Secrets
import trucker.common.storage.di.storageModule
import trucker.common.unit.di.unitModule
import trucker.library.firebase.di.firebaseModule
import trucker.library.sp.di.spModule
import trucker.stub.api.ApiStub

/**
 * Enabling POI updates downloads the stub's six POIs and their version, and the price work then
 * adds diesel prices to those rows.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PoiUpdateWorkerTest {
    /**
     * Port 0 lets the system pick a free port. JUnit makes a new instance for each test, so each
     * test gets its own running stub.
     */
    private val stub = ApiStub.start(0)

    /**
     * Clearing the property keeps later tests from sending requests to a stub that has been
     * stopped.
     */
    @After fun tearDown() { stopKoin(); stub.stop(); System.clearProperty("trucker.api.url") }

    /**
     * Looks up the one work under the unique name (single throws if there are none or several) and
     * marks its initial delay, constraints and period delay as met, so the test driver runs it. It
     * then stops once the work shows at least one attempt and is back in ENQUEUED, or after 100
     * checks 100 ms apart (about ten seconds). Either way it returns the last state it read.
     */
    private fun runWork(app: Application, name: String): WorkInfo {
        val wm = WorkManager.getInstance(app)
        val id = wm.getWorkInfosForUniqueWork(name).get().single().id
        WorkManagerTestInitHelper.getTestDriver(app)!!.run { setInitialDelayMet(id); setAllConstraintsMet(id); setPeriodDelayMet(id) }
        var state = wm.getWorkInfoById(id).get()!!
        for (i in 0 until 100) {
            if (state.runAttemptCount > 0 && state.state == WorkInfo.State.ENQUEUED) break
            Thread.sleep(100); state = wm.getWorkInfoById(id).get()!!
        }
        return state
    }

    @Test
    fun poiAndPriceJobsStoreTheServedPoisAndTheirDieselPrices() = runBlocking {
        // Set before Koin builds the network graph; the hit counts checked below show the requests
        // reach the stub.
        System.setProperty("trucker.api.url", stub.apiUrl())
        val app = ApplicationProvider.getApplicationContext<Application>()
        FirebaseApp.clearInstancesForTest()
        FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("k").setProjectId("p").build())
        // The test WorkManager must exist before EnableUpdates enqueues the works and before
        // runWork looks them up.
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        startKoin {
            androidContext(app)
            modules(spModule, storageModule, firebaseModule, connectionModule, configCommonModule, AnalyticModuleKt.analyticModule, networkModule,
                mapsModule, unitModule, placeModule, fuelCommonModule, poiCommonModule, PoiUpdateModuleKt.poiUpdateModule, module {
                    // Its secrets flow starts and stays at null.
                    single<SecretsProvider> { object : SecretsProvider { override val secrets: StateFlow<Secrets?> = MutableStateFlow(null) } }
                })
        }
        get<PoiUpdateUseCase.EnableUpdates>(PoiUpdateUseCase.EnableUpdates::class.java).invoke(Unit)
        // The assertion expects POI_UPDATE to be back in ENQUEUED once it has run.
        assertEquals(WorkInfo.State.ENQUEUED, runWork(app, "POI_UPDATE").state)
        val dao = get<LocalPoiDao>(LocalPoiDao::class.java)
        // The six ids p-1001 through p-1006 are compared as sets, so their order in the database
        // does not matter.
        assertEquals((1001..1006).map { "p-$it" }.toSet(), dao.getAll().map { it.id }.toSet())
        assertEquals("140", (get<LocalPoiRepository>(LocalPoiRepository::class.java) as LocalPoiRepositoryImpl).loadLastVersion())
        // Exactly one list request, so the work fetched the list only once.
        assertEquals(1, stub.hits["GET api/v2/poi/list"])

        runWork(app, "PRICE_UPDATE")
        val prices = dao.getAll().associate { it.id to it.price }
        // Doubles are compared within 1e-9; p-1001 carries diesel 3.899 and def 3.499.
        assertEquals(3.899, prices["p-1001"]!!.diesel, 1e-9)
        assertEquals(3.499, prices["p-1001"]!!.def, 1e-9)
        // p-1002 is expected to carry a thunder price of 0.0.
        assertEquals(0.0, prices["p-1002"]!!.thunder, 1e-9)
        assertEquals(1, stub.hits["GET api/v1/poi/diesel"])
    }
}
