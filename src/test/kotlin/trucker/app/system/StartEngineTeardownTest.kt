/*
 * Builds MainActivity twice and destroys it as a finishing activity each time. The first time
 * guidanceActive is true, so the shared engine and the navigator must survive. The second time it
 * is false, so the engine must be disposed, the navigator cleared and mapInit set back to START.
 * guidanceActive is set before each destroy because the outcome depends on its value at that
 * moment.
 */
package trucker.app.system

import android.os.Looper
import com.here.sdk.core.engine.AuthenticationMode
import com.here.sdk.core.engine.SDKNativeEngine
import com.here.sdk.core.engine.SDKOptions
import com.here.sdk.navigation.Navigator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import trucker.common.maps.data.HereSDKManager
import trucker.common.maps.model.MapInit

/** MainActivity.onDestroy when the app is left: the HERE engine is torn down, but kept while guidance is active. */
@RunWith(RobolectricTestRunner::class)
class StartEngineTeardownTest {
    /**
     * Clears guidanceActive even when an assertion fails, so a failed run does not leave later
     * tests in guiding mode.
     */
    @After fun tearDown() { HereSDKManager.guidanceActive.value = false; stopKoin() }

    @Test
    fun leavingTheAppDisposesTheEngineUnlessGuiding() {
        val first = Robolectric.buildActivity(MainActivity::class.java).setup()
        // the engine as HereSDKManager.initializeSdk leaves it (the start builds it only after the EULA and the tutorial)
        SDKNativeEngine.makeSharedInstance(first.get(), SDKOptions(AuthenticationMode.withKeySecret("id", "secret")))
        // The engine, the FINISH state and a navigator are set up so the later checks can see
        // whether teardown kept or reset each one.
        HereSDKManager.mapInit.value = MapInit.FINISH
        val engine = SDKNativeEngine.getSharedInstance()
        val navigator = Navigator().also { HereSDKManager.navigator = it }

        HereSDKManager.guidanceActive.value = true
        // finish() comes before the lifecycle is driven down, so onDestroy runs for a finishing
        // activity, as when the app is left.
        first.get().finish()
        first.pause().stop().destroy()
        assertSame("guiding: the engine stays", engine, SDKNativeEngine.getSharedInstance())
        assertSame(navigator, HereSDKManager.navigator)

        HereSDKManager.guidanceActive.value = false
        val second = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Runs the main looper's pending work from the second activity's start before it is
        // finished.
        shadowOf(Looper.getMainLooper()).idle()
        second.get().finish()
        second.pause().stop().destroy()
        assertNull("the engine is disposed and unset", SDKNativeEngine.getSharedInstance())
        assertNull(HereSDKManager.navigator)
        assertEquals(MapInit.START, HereSDKManager.mapInit.value)
    }
}
