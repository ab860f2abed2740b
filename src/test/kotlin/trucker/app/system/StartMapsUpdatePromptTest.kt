package trucker.app.system

import android.view.View
import androidx.fragment.app.DialogFragment
import com.truckersreport.hammer.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import trucker.common.offline.domain.DownloadLaterRepository
import trucker.feature.landing.domain.LandingNavigation
import trucker.feature.offline.domain.NavigateUseCase

/** The offline maps update prompt over Explore: "download" opens the update progress, whose cancel puts the update off and goes back. */
@RunWith(RobolectricTestRunner::class)
class StartMapsUpdatePromptTest {
    @After fun tearDown() { stopKoin() }

    @Test
    fun downloadNowOpensTheProgressAndCancelPutsTheUpdateOff() {
        val app = StartedApp(180_000)
        fun click(id: Int) = app.host.childFragmentManager.fragments.filterIsInstance<DialogFragment>().last().dialog!!.findViewById<View>(id)!!.performClick()
        val later = get<DownloadLaterRepository>(DownloadLaterRepository::class.java)

        get<LandingNavigation>(LandingNavigation::class.java).goToDiscover()
        app.at(R.id.discoverFragment)
        get<NavigateUseCase.OpenUpdateAvailable>(NavigateUseCase.OpenUpdateAvailable::class.java).invoke(Unit)
        app.at(R.id.updateAvailableFragment)
        click(R.id.download)
        app.at(R.id.updatingProgressFragment)
        assertEquals(false, runBlocking { later.load() })

        click(R.id.downloading_progress_cancel)
        app.at(R.id.discoverFragment)
        assertEquals(true, runBlocking { later.load() })
    }
}
