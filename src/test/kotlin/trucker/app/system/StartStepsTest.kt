package trucker.app.system

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The start-up steps of TruckerApplicationViewModel.initialize run in order at the start: the place, price, weather and road-restriction refreshes are scheduled. */
@RunWith(RobolectricTestRunner::class)
class StartStepsTest {
    @After fun tearDown() { stopKoin() }

    @Test
    fun theStartSchedulesTheRefreshes() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val work = WorkManager.getInstance(ApplicationProvider.getApplicationContext<Application>())
        val names = listOf("POI_UPDATE", "PRICE_UPDATE", "trucker.common.route.weather.data.WeatherRepositoryImpl.FETCH_WEATHER", "fetchObstacles")
        fun scheduled() = names.filter { work.getWorkInfosForUniqueWork(it).get().isNotEmpty() }
        val deadline = System.currentTimeMillis() + 90_000
        while (scheduled() != names && System.currentTimeMillis() < deadline) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(10) }

        assertEquals(names, scheduled())
    }
}
