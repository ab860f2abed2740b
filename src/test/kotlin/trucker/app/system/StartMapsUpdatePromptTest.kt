package trucker.app.system

import android.os.Looper
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.NavHostFragment
import com.truckersreport.hammer.R
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import trucker.common.offline.domain.DownloadLaterRepository
import trucker.feature.landing.domain.LandingNavigation
import trucker.feature.offline.domain.NavigateUseCase

/** The offline maps update prompt over Explore: "download" opens the update progress, whose cancel puts the update off and goes back. */
@RunWith(RobolectricTestRunner::class)
class StartMapsUpdatePromptTest {
    @After fun tearDown() { stopKoin() }

    @Test
    fun downloadNowOpensTheProgressAndCancelPutsTheUpdateOff() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        fun waitFor(destination: Int) {
            val deadline = System.currentTimeMillis() + 90_000
            while (host.navController.currentDestination?.id != destination && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(10)
            }
            assertEquals(destination, host.navController.currentDestination?.id)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        }
        fun click(id: Int) = host.childFragmentManager.fragments.filterIsInstance<DialogFragment>().last().dialog!!.findViewById<View>(id)!!.performClick()
        val later = get<DownloadLaterRepository>(DownloadLaterRepository::class.java)

        get<LandingNavigation>(LandingNavigation::class.java).goToDiscover()
        waitFor(R.id.discoverFragment)
        get<NavigateUseCase.OpenUpdateAvailable>(NavigateUseCase.OpenUpdateAvailable::class.java).invoke(Unit)
        waitFor(R.id.updateAvailableFragment)
        click(R.id.download)
        waitFor(R.id.updatingProgressFragment)
        assertEquals(false, runBlocking { later.load() })

        click(R.id.downloading_progress_cancel)
        waitFor(R.id.discoverFragment)
        assertEquals(true, runBlocking { later.load() })
    }
}
