/*
 * Calls AppUseCase.RestartApp with only the activity and android modules in Koin and a bare
 * FragmentActivity. It checks the kill through Robolectric's ShadowProcess record for this pid,
 * and checks the restart through the next activity intent the shadow activity recorded.
 */
package trucker.common.android

import android.app.Application
import android.content.Intent
import android.os.Process
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import org.robolectric.shadows.ShadowProcess
import trucker.app.device.started
import trucker.app.system.MainActivity
import trucker.common.android.di.AndroidModuleKt
import trucker.common.android.domain.AppUseCase
import trucker.library.activity.di.activityModule

/** Restart waits for an activity, then starts the launcher activity in a fresh task and ends the process. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RestartAppTest {
    /**
     * ShadowProcess keeps its record of killed pids across tests; resetting it keeps this kill
     * from showing in a later test.
     */
    @After fun tearDown() { stopKoin(); ShadowProcess.reset() }

    @Test
    fun restartStartsTheLauncherInAFreshTaskAndEndsTheProcessOnceAnActivityIsThere() {
        startKoin { androidContext(ApplicationProvider.getApplicationContext<Application>()); modules(activityModule, AndroidModuleKt.androidModule) }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        get<AppUseCase.RestartApp>(AppUseCase.RestartApp::class.java).invoke()
        // Runs whatever was posted to the main looper, so the assertion below sees the restart
        // still pending and not merely unrun.
        ShadowLooper.idleMainLooper()
        // queued until an activity has started
        assertFalse(ShadowProcess.wasKilled(Process.myPid()))
        // The kill is expected only after this call, and the loop below waits for it.
        started(activity)
        val deadline = System.currentTimeMillis() + 60_000
        // Idles the main looper and sleeps 10 ms each turn, for up to 60 s of real time.
        while (!ShadowProcess.wasKilled(Process.myPid()) && System.currentTimeMillis() < deadline) { ShadowLooper.idleMainLooper(); Thread.sleep(10) }
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
        val restart = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, restart.component!!.className)
        // Masking the flags lets other flags be set on the intent, while both NEW_TASK and
        // CLEAR_TASK must still be present.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.flags and (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
    }
}
