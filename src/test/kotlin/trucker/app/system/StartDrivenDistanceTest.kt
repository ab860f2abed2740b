/*
 * Drives the app from its start with location granted and the map marked ready, then feeds two
 * location fixes straight into HereSDKManager's listener and reads the distance repository to
 * check that one row was stored for that minute. It then checks that the daily report's unique
 * work was scheduled, stores 50 miles, and runs SendLogWorker directly to check the milestone it
 * logs through Timber. HereSDKManager's mapInit and locations, the planted Timber tree and Koin
 * all outlive the test, so tearDown resets each of them.
 */
package trucker.app.system

import android.Manifest
import android.app.Application
import android.util.Log
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.WorkManager
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.workDataOf
import com.here.sdk.core.GeoCoordinates
import com.here.sdk.core.Location
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.threeten.bp.ZonedDateTime
import timber.log.Timber
import trucker.common.maps.data.HereSDKManager
import trucker.common.maps.model.MapInit
import trucker.common.room.data.DistanceRoomRepositoryImpl
import trucker.common.room.domain.DistanceRoomRepository
import trucker.common.room.domain.DistanceUseCase
import trucker.feature.distance.data.SendLogWorker

/** From the start, with the map ready and location allowed, the driven distance is stored once a minute and the daily/weekly driven-miles reports are scheduled; the daily one logs the milestone reached. */
@RunWith(RobolectricTestRunner::class)
class StartDrivenDistanceTest {
    /**
     * Every Timber message seen while the tree is planted; reads and writes lock the list, so a
     * message logged on another thread is seen by the final assertion.
     */
    private val events = mutableListOf<String>()
    private val tree = object : Timber.Tree() { override fun log(priority: Int, tag: String?, message: String, t: Throwable?) { synchronized(events) { events += message } } }

    /**
     * HereSDKManager is an object, so its values would carry into the next test in the same
     * process unless they are put back to START and null here.
     */
    @After fun tearDown() {
        Timber.uproot(tree)
        HereSDKManager.mapInit.value = MapInit.START
        HereSDKManager.locations.value = null
        stopKoin()
    }

    @Test
    fun drivenDistanceIsStoredAndTheMilestoneReported() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val app = StartedApp()
        // Planted after StartedApp, so only messages logged from here on are collected.
        Timber.plant(tree)
        HereSDKManager.mapInit.value = MapInit.FINISH
        // The window runs from a day back to a day ahead, so today's row is found whatever the
        // time of day.
        val drove = { runBlocking { (get<DistanceRoomRepository>(DistanceRoomRepository::class.java) as DistanceRoomRepositoryImpl).load(ZonedDateTime.now().minusDays(1), ZonedDateTime.now().plusDays(1)) } }

        // one position a minute: about 1.6 km (a mile) driven north in the second minute
        HereSDKManager.hereLocationListener.onLocationUpdated(Location(GeoCoordinates(41.880, -87.630)))
        // The 61 idle passes between the fixes make the second fix fall in the next minute, as the
        // comment above says.
        repeat(61) { app.idle() }
        HereSDKManager.hereLocationListener.onLocationUpdated(Location(GeoCoordinates(41.8945, -87.630)))
        app.waitFor("the minute's distance is stored") { drove().isNotEmpty() }
        assertEquals(1, drove().size)
        // 41.8945 minus 41.880 is 0.0145 degrees of latitude; at about 111.2 km a degree that is
        // about 1,612 m, inside the 1,550 to 1,700 m range.
        assertTrue("${drove()[0].distance} m", drove()[0].distance in 1550..1700)
        // Exactly one entry under "sendLog_TODAY" shows the daily report was scheduled once, not
        // queued twice.
        val scheduled = WorkManager.getInstance(context).getWorkInfosForUniqueWork("sendLog_TODAY").get()
        assertEquals(1, scheduled.size)

        // the rest of today's driving reaches the 50-mile milestone; the daily report logs it
        runBlocking { get<DistanceUseCase.Store>(DistanceUseCase.Store::class.java)("", 50.0) }
        // Runs the worker by itself with droveType TODAY, skipping WorkManager's timing, so the
        // daily report runs at once against the 50 miles just stored.
        val result = runBlocking { TestListenableWorkerBuilder<SendLogWorker>(context).setInputData(workDataOf("droveType" to "TODAY")).build().doWork() }
        assertEquals(ListenableWorker.Result.success(), result)
        assertTrue(synchronized(events) { events.any { it.startsWith("Firebase, DROVE_TODAY_50_MILES") } })
    }
}
