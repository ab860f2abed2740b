/*
 * Covers the use cases that decide whether to offer resuming guidance at launch. A stored guidance
 * flag and a stored list of remaining waypoints are the two inputs. CheckOnce is then called twice
 * in a row, and the test expects true at most on the first call. Each test starts Koin fresh in
 * setUp with the storage, waypoint and resume modules, and stops it after.
 */
package trucker.feature.guidance

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import trucker.common.maps.model.Coordinate
import trucker.common.storage.di.storageModule
import trucker.common.waypoint.di.waypointModule
import trucker.common.waypoint.domain.RemainWaypointsUseCase
import trucker.common.waypoint.model.Waypoint
import trucker.common.waypoint.model.WaypointOrigin
import trucker.feature.guidance.resume.data.ResumeGuidanceRepositoryImpl
import trucker.feature.guidance.resume.di.guidanceResumeModule
import trucker.feature.guidance.resume.domain.ResumeGuidanceUseCase
import trucker.library.sp.di.spModule

/** Offering to resume guidance after a restart (the landing screen asks CheckOnce). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ResumeGuidanceTest {
    @After fun tearDown() { stopKoin() }

    /**
     * Resolves by reified type so calls read as get<Type>(), with Koin inferring the class.
     */
    private inline fun <reified T : Any> get(): T = KoinJavaComponent.get(T::class.java)

    @org.junit.Before fun setUp() {
        startKoin {
            androidContext(ApplicationProvider.getApplicationContext<Application>())
            modules(spModule, storageModule, waypointModule, guidanceResumeModule)
        }
    }

    /** The stored flag and waypoints, then two checks as after one app start (a fresh repository). */
    private fun checks(stored: Boolean?, waypoints: List<Waypoint>): List<Boolean> = runBlocking {
        // A new repository instance is built by hand instead of taken from Koin, so a flag read by
        // an earlier CheckOnce call does not carry over.
        val repository = ResumeGuidanceRepositoryImpl(get())
        // null means no flag at all: delete() removes any stored value instead of storing false.
        if (stored == null) repository.delete() else ResumeGuidanceUseCase.Store(repository)(stored)
        get<RemainWaypointsUseCase.Store>()(waypoints)
        // The check is built from the same fresh repository plus the waypoint source from Koin.
        val check = ResumeGuidanceUseCase.CheckOnce(repository, get())
        // Two calls in sequence; the second shows whether the first consumed the offer.
        listOf(check(), check())
    }

    /**
     * One remaining stop is enough for a non-empty waypoint list; its origin and the null fields
     * do not matter to the check.
     */
    private val stop = Waypoint(null, Coordinate.fromDoubles(41.88, -87.63), WaypointOrigin.ADDRESS, null)

    @Test
    fun guidanceLeftRunningIsOfferedOnceAfterStart() = runBlocking {
        get<ResumeGuidanceUseCase.Store>()(true)
        get<RemainWaypointsUseCase.Store>()(listOf(stop))
        val check = get<ResumeGuidanceUseCase.CheckOnce>()
        // The offer is made once: true on the first call, then false even though the stored flag
        // and waypoints are unchanged.
        assertEquals(listOf(true, false), listOf(check(), check()))
    }

    @Test
    fun nothingIsOfferedWithoutStoredGuidanceOrWaypointsAhead() {
        // Each line covers one missing condition: no stored flag, a flag of false, and a true flag
        // with no waypoints ahead. Every case gives false on both calls.
        assertEquals(listOf(false, false), checks(null, listOf(stop)))
        assertEquals(listOf(false, false), checks(false, listOf(stop)))
        assertEquals(listOf(false, false), checks(true, emptyList()))
    }
}
