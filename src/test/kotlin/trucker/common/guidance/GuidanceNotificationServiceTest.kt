/*
 * Runs the guidance notification service under Robolectric with location granted and a current
 * activity in ActivityQueue. GuidanceUseCase.StartService is checked only for the intent it sends,
 * because Robolectric records started services without creating them. The test therefore builds
 * the service itself and sends it a start command. Storing guidance-active true and then false
 * through GuidanceActiveUseCase.Store moves the service into and out of the foreground. idleUntil
 * waits for each change by stepping the paused main looper.
 */
package trucker.common.guidance

import android.Manifest
import android.app.Activity
import android.app.Application
import androidx.test.core.app.ApplicationProvider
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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import trucker.app.di.appModule
import trucker.common.guidance.di.guidanceCommonModule
import trucker.common.guidance.domain.GuidanceActiveUseCase
import trucker.common.guidance.domain.GuidanceServiceRepository
import trucker.common.guidance.system.GuidanceNotificationService
import trucker.common.maps.data.HereSDKManager
import trucker.common.permission.di.permissionModule
import trucker.feature.guidance.domain.GuidanceUseCase
import trucker.library.activity.device.ActivityQueue
import trucker.library.activity.di.activityModule
import java.time.Duration

/** The guidance notification: StartService starts the service (location granted); it goes to the foreground while guiding and stops after. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GuidanceNotificationServiceTest {
    /**
     * guidanceActive lives on HereSDKManager, outside the Koin graph, so it is reset by hand.
     * Without this, a true value left by a failed assertion would carry into later tests in the
     * JVM.
     */
    @After fun tearDown() { HereSDKManager.guidanceActive.value = false; stopKoin() }

    /**
     * Returns quietly when the deadline passes, so a timeout shows up as the caller's next
     * assertion failing.
     */
    private fun idleUntil(done: () -> Boolean) {
        // generous wall-clock deadline; the looper clock moves 100 ms a step for the debounce
        val end = System.currentTimeMillis() + 90_000
        // Each pass moves the looper clock 100 ms forward and runs whatever has become due, so
        // delayed posts fire. The 5 ms sleep gives other threads time to post to the looper.
        while (!done() && System.currentTimeMillis() < end) { ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS); Thread.sleep(5) }
    }

    @Test
    fun startServiceShowsTheNotificationWhileGuidingAndStopsAfterwards() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<Application>()
        startKoin { androidContext(app); modules(activityModule, permissionModule, appModule, guidanceCommonModule) }
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // setup() takes the Activity through create, start and resume, so the queue holds a
        // resumed activity before StartService runs.
        get<ActivityQueue>(ActivityQueue::class.java).currentActivity.set(Robolectric.buildActivity(Activity::class.java).setup().get())

        GuidanceUseCase.StartService(get(GuidanceServiceRepository::class.java))()
        // nextStartedService takes the recorded intent, and only its component class is compared;
        // the service has not been created at this point.
        assertEquals(GuidanceNotificationService::class.java.name, shadowOf(app).nextStartedService.component!!.className)

        // startCommand(0, 1) delivers flags 0 and start id 1 to the service built here, since the
        // intent above was only recorded.
        val service = Robolectric.buildService(GuidanceNotificationService::class.java).create().startCommand(0, 1).get()
        // Turning guidance on is what moves the service to the foreground, and idleUntil waits for
        // it because the reaction is not immediate.
        get<GuidanceActiveUseCase.Store>(GuidanceActiveUseCase.Store::class.java).invoke(true)
        idleUntil { shadowOf(service).lastForegroundNotification != null }
        assertEquals(GuidanceNotificationService.NOTIFICATION_ID, shadowOf(service).lastForegroundNotificationId)
        // The title is compared with the string resource as resolved by the app context, not with
        // a hard-coded text.
        assertEquals(app.getString(com.truckersreport.hammer.R.string.guidance_notification_title),
            shadowOf(shadowOf(service).lastForegroundNotification).contentTitle.toString())

        // Turning guidance off should make the service stop itself and leave the foreground. Both
        // are asserted, since one can happen without the other.
        get<GuidanceActiveUseCase.Store>(GuidanceActiveUseCase.Store::class.java).invoke(false)
        idleUntil { shadowOf(service).isStoppedBySelf }
        assertTrue(shadowOf(service).isStoppedBySelf)
        assertTrue(shadowOf(service).isForegroundStopped)
    }
}
