/*
 * Starts the app and checks that its start has enqueued the unique WorkManager jobs for place,
 * price, weather and road-restriction refreshes.
 */
package trucker.app.system

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** The start-up steps of TruckerApplicationViewModel.initialize run in order at the start: the place, price, weather and road-restriction refreshes are scheduled. */
@RunWith(RobolectricTestRunner::class)
class StartStepsTest {
    @After fun tearDown() { stopKoin() }

    @Test
    fun theStartSchedulesTheRefreshes() {
        val app = StartedApp()
        val work = WorkManager.getInstance(ApplicationProvider.getApplicationContext<Application>())
        // These are unique-work names: each is found with getWorkInfosForUniqueWork.
        val names = listOf("POI_UPDATE", "PRICE_UPDATE", "trucker.common.route.weather.data.WeatherRepositoryImpl.FETCH_WEATHER", "fetchObstacles")
        // filter keeps the order of names, so the result equals names only when every name has at
        // least one work info. get() blocks on the returned future.
        fun scheduled() = names.filter { work.getWorkInfosForUniqueWork(it).get().isNotEmpty() }
        app.waitFor("the refreshes are scheduled") { scheduled() == names }

        assertEquals(names, scheduled())
    }
}
