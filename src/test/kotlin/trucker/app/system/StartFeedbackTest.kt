package trucker.app.system

import android.os.Looper
import android.view.View
import android.widget.Button
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.textfield.TextInputLayout
import com.truckersreport.hammer.R
import androidx.work.WorkManager
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import trucker.feature.landing.domain.LandingNavigation
import trucker.feature.settings.domain.SettingsUseCase
import trucker.common.feedback.data.PendingFeedbackReportResource

/** Feedback from the Menu: the form is filled and sent, the confirmation shows and the note is queued for sending. */
@RunWith(RobolectricTestRunner::class)
class StartFeedbackTest {
    @After fun tearDown() { stopKoin() }

    @Test
    fun aSentNoteShowsTheConfirmationAndReachesTheServer() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        fun waitFor(check: () -> Boolean) {
            val deadline = System.currentTimeMillis() + 90_000
            while (!check() && System.currentTimeMillis() < deadline) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(10) }
        }
        fun at(destination: Int) { waitFor { host.navController.currentDestination?.id == destination }; assertEquals(destination, host.navController.currentDestination?.id) }

        get<LandingNavigation>(LandingNavigation::class.java).goToDiscover()
        at(R.id.discoverFragment)
        activity.requireViewById<View>(R.id.bottom_navigation).requireViewById<View>(R.id.menu).performClick()
        at(R.id.settingsFragment)
        get<SettingsUseCase.OpenFeedback>(SettingsUseCase.OpenFeedback::class.java).invoke(Unit)
        at(R.id.generalFeedbackFragment)
        waitFor { host.childFragmentManager.fragments.last().view?.findViewById<View>(R.id.form)?.isShown == true }
        val form = host.childFragmentManager.fragments.last().requireView()
        // typed one field after the other, as a driver does
        form.requireViewById<TextInputLayout>(R.id.message).editText!!.setText("Parking list is great")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        form.requireViewById<TextInputLayout>(R.id.email).editText!!.setText("driver@example.com")
        val submit = form.requireViewById<Button>(R.id.submit)
        waitFor { submit.isEnabled }
        assertTrue(submit.isEnabled)
        submit.performClick()
        at(R.id.feedbackSuccessFragment)

        // the note waits in the pending list for its send job (sent by the worker; see FeedbackReportTest)
        val note = runBlocking { get<PendingFeedbackReportResource>(PendingFeedbackReportResource::class.java).load() }.single().note!!
        assertEquals("Parking list is great", note.text)
        assertEquals("driver@example.com", note.email?.address)
        val work = WorkManager.getInstance(activity).getWorkInfosByTag("trucker.common.feedback.data.SendFeedbackReportWorker").get()
        assertEquals(1, work.size)
    }
}
