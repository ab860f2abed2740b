/*
 * Calls the screen lock and release use cases from the Koin container against a started app, and
 * checks the activity window's FLAG_KEEP_SCREEN_ON bit: it must be set after the lock and cleared
 * after the release.
 */
package trucker.app.system

import android.view.WindowManager
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import trucker.common.android.domain.ScreenUseCase

/** Keep screen on: the lock keeps the main screen's window awake and its release lets it sleep again. */
@RunWith(RobolectricTestRunner::class)
class StartKeepScreenOnTest {
    /**
     * Stops the global Koin context so the next test's app start can begin its own container.
     */
    @After fun tearDown() { stopKoin() }

    @Test
    fun theLockKeepsTheWindowAwakeUntilReleased() {
        val app = StartedApp(180_000)
        // Masks the window flags with FLAG_KEEP_SCREEN_ON, so other flags set on the window do not
        // affect the result.
        fun awake() = app.activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0
        get<ScreenUseCase.LockScreenOn>(ScreenUseCase.LockScreenOn::class.java).invoke(Unit)
        // Polled rather than checked once, because the flag may reach the window only after invoke
        // returns.
        app.waitFor("kept awake") { awake() }
        get<ScreenUseCase.ReleaseLockScreenOn>(ScreenUseCase.ReleaseLockScreenOn::class.java).invoke(Unit)
        app.waitFor("may sleep again") { !awake() }
    }
}
