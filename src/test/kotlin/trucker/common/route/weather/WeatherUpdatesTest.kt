/*
 * Covers two parts of the weather code: a periodic WorkManager job that fetches alerts from a
 * local API server and stores them, and DateConverter's pattern parsing. The first test points the
 * network code at the local server through a system property and enables updates. It then uses the
 * WorkManager test driver to make the periodic work due at once, and polls until one run has
 * finished. The stored rows are read through the DAO and filtered through
 * WeatherRepositoryImpl.getWeatherList to get the active alerts.
 */
package trucker.common.route.weather

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import trucker.common.datetime.data.converter.DateConverter
import trucker.common.network.di.networkModule
import trucker.common.route.weather.data.WeatherLocalResource
import trucker.common.route.weather.data.WeatherRepositoryImpl
import trucker.common.route.weather.di.routeWeatherModule
import trucker.common.route.weather.domain.WeatherUseCase
import trucker.common.security.domain.SecretsProvider
import trucker.common.security.model.Secrets
import trucker.stub.api.ApiStub

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class WeatherUpdatesTest {
    @After fun tearDown() { stopKoin() }

    @Test
    fun enableWeatherUpdatesFetchesAlertsAndKeepsTheActiveOnes() = runBlocking {
        val stub = ApiStub.start(0)
        try {
            // The property is set before the graph is started. The finally block clears it and
            // stops the server, so other tests never see this address.
            System.setProperty("trucker.api.url", stub.apiUrl())
            val context = ApplicationProvider.getApplicationContext<Context>()
            // This must run before anything calls WorkManager.getInstance, so the job is scheduled
            // on a test WorkManager that the test driver can control.
            WorkManagerTestInitHelper.initializeTestWorkManager(context)
            startKoin {
                androidContext(context)
                modules(routeWeatherModule, networkModule, module {
                    // A SecretsProvider whose secrets are always null is enough to satisfy the
                    // network module's dependency.
                    single<SecretsProvider> { object : SecretsProvider { override val secrets: StateFlow<Secrets?> = MutableStateFlow(null) } }
                })
            }
            get<WeatherUseCase.EnableWeatherUpdates>(WeatherUseCase.EnableWeatherUpdates::class.java).invoke(Unit)
            val wm = WorkManager.getInstance(context)
            // The unique work name finds the scheduled job, and single() asserts that enabling
            // updates enqueued exactly one work for it.
            val info = wm.getWorkInfosForUniqueWork("trucker.common.route.weather.data.WeatherRepositoryImpl.FETCH_WEATHER").get().single()
            val driver = WorkManagerTestInitHelper.getTestDriver(context)!!
            // Marking the initial delay, the constraints and the period delay as met makes the
            // periodic work eligible to run now instead of on its schedule.
            driver.setInitialDelayMet(info.id)
            driver.setAllConstraintsMet(info.id)
            driver.setPeriodDelayMet(info.id)
            var state = wm.getWorkInfoById(info.id).get()!!
            // At most 50 checks 100 ms apart, about 5 s in all. Periodic work returns to ENQUEUED
            // after each run, so a run count above zero together with ENQUEUED means one run has
            // completed.
            for (i in 0 until 50) {
                if (state.runAttemptCount > 0 && state.state == WorkInfo.State.ENQUEUED) break
                Thread.sleep(100); state = wm.getWorkInfoById(info.id).get()!!
            }
            val stored = get<WeatherLocalResource>(WeatherLocalResource::class.java).weatherDao.getAllWeather()
            // The stand-in serves three unexpired alerts; one of them starts only in three hours
            assertEquals(3, stored.size)
            // getWeatherList takes the stored rows and returns the active subset. The !! fails the
            // test if it returns null.
            val active = get<WeatherRepositoryImpl>(WeatherRepositoryImpl::class.java).getWeatherList(stored)!!
            assertEquals(setOf("Winter Storm Warning", "Blizzard Warning"), active.map { it.name }.toSet())
        } finally { stub.stop(); System.clearProperty("trucker.api.url") }
    }

    @Test
    fun datesParseInTheirPatternOrGiveNull() {
        // Parses to epoch milliseconds with second precision. Two times one second apart differ by
        // exactly 1000.
        val millis = DateConverter.parse("2026-01-02 03:04:05", "yyyy-MM-dd HH:mm:ss")!!
        assertEquals(DateConverter.parse("2026-01-02 03:04:06", "yyyy-MM-dd HH:mm:ss")!! - 1000, millis)
        // A string that does not fit the pattern gives null rather than throwing.
        assertNull(DateConverter.parse("02.01.2026", "yyyy-MM-dd HH:mm:ss"))
    }
}
