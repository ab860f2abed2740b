package trucker.app.system

import android.os.Looper
import android.view.WindowManager
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import trucker.common.android.domain.ScreenUseCase

/** Keep screen on: the lock keeps the main screen's window awake and its release lets it sleep again. */
@RunWith(RobolectricTestRunner::class)
class StartKeepScreenOnTest {
    @After fun tearDown() { stopKoin() }

    @Test
    fun theLockKeepsTheWindowAwakeUntilReleased() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        fun awake() = activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0
        fun waitFor(on: Boolean) {
            val deadline = System.currentTimeMillis() + 90_000
            while (awake() != on && System.currentTimeMillis() < deadline) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(10) }
            assertEquals(on, awake())
        }
        get<ScreenUseCase.LockScreenOn>(ScreenUseCase.LockScreenOn::class.java).invoke(Unit)
        waitFor(true)
        get<ScreenUseCase.ReleaseLockScreenOn>(ScreenUseCase.ReleaseLockScreenOn::class.java).invoke(Unit)
        waitFor(false)
    }
}
