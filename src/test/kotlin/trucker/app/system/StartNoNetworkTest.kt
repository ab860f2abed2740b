/*
 * Starts the app for the first time with no active network and passes the start screens. It then
 * waits for landing's map initialisation error text, taps restart and checks through Robolectric's
 * ShadowProcess that the app's own process was killed.
 */
package trucker.app.system

import android.content.Context
import android.net.ConnectivityManager
import android.os.Process
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.truckersreport.hammer.R
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowProcess

/** A first start with no network: the secrets can't be fetched, so landing ends on its map error, whose restart is offered. */
@RunWith(RobolectricTestRunner::class)
class StartNoNetworkTest {
    @After fun tearDown() { stopKoin() }

    @Test
    fun aFirstStartWithoutNetworkEndsOnTheMapErrorWhoseRestartKillsTheProcess() {
        // Setting the active network info to null before StartedApp is built makes the app see no
        // network from its first check.
        shadowOf(ApplicationProvider.getApplicationContext<Context>().getSystemService(ConnectivityManager::class.java)!!).setActiveNetworkInfo(null)
        val app = StartedApp(180_000)
        val activity = app.activity
        app.passTheStart()
        val errorText = activity.getString(R.string.map_error_initialization)
        app.waitFor("landing's map error") {
            activity.findViewById<View>(R.id.error)?.isShown == true && activity.findViewById<TextView>(R.id.error_text)?.text == errorText
        }
        activity.requireViewById<View>(R.id.restart).performClick()
        // ShadowProcess records the kill instead of ending the test process, so wasKilled on the
        // own pid can be polled.
        app.waitFor("the process is killed") { ShadowProcess.wasKilled(Process.myPid()) }
    }
}
