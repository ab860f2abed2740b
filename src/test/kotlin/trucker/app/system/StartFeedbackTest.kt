package trucker.app.system

import android.text.InputType
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import com.truckersreport.hammer.R
import androidx.work.WorkManager
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import trucker.feature.landing.domain.LandingNavigation
import trucker.app.device.Navigation
import trucker.feature.settings.domain.SettingsUseCase
import trucker.common.feedback.data.PendingFeedbackReportResource

/** Feedback from the Menu: the form is filled (a long note wraps in its field, whole; e-mail and phone get their keyboards) and sent, the confirmation shows (in words) and the note is queued for sending; a second note goes with the stored e-mail. */
@RunWith(RobolectricTestRunner::class)
class StartFeedbackTest {
    @After fun tearDown() { stopKoin() }

    @Test @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn
    fun aSentNoteShowsTheConfirmationAndReachesTheServer() {
        val app = StartedApp(180_000)
        get<LandingNavigation>(LandingNavigation::class.java).goToDiscover()
        app.at(R.id.discoverFragment)
        app.activity.requireViewById<View>(R.id.bottom_navigation).requireViewById<View>(R.id.menu).performClick()
        app.at(R.id.settingsFragment)
        get<SettingsUseCase.OpenFeedback>(SettingsUseCase.OpenFeedback::class.java).invoke(Unit)
        app.at(R.id.generalFeedbackFragment)
        app.waitFor("the form shows") { app.host.childFragmentManager.fragments.last().view?.findViewById<View>(R.id.form)?.isShown == true }
        val form = app.host.childFragmentManager.fragments.last().requireView()
        // typed one field after the other, as a driver does
        val typed = "Parking list is great, but please add the rest areas along I-80 west of Omaha"
        form.requireViewById<TextInputLayout>(R.id.message).editText!!.setText(typed)
        app.idle(); app.idle()
        // the note wraps in its field, all of it in view
        form.requireViewById<TextInputLayout>(R.id.message).editText!!.let { assertTrue("the note shows whole", it.lineCount > 1 && it.layout.height <= it.height - it.totalPaddingTop - it.totalPaddingBottom) }
        // the e-mail and phone fields bring up the keyboards for them
        assertEquals(listOf(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, InputType.TYPE_CLASS_PHONE), listOf(R.id.email, R.id.phone).map { form.requireViewById<TextInputLayout>(it).editText!!.inputType })
        form.requireViewById<TextInputLayout>(R.id.email).editText!!.setText("driver@example.com")
        val submit = form.requireViewById<Button>(R.id.submit)
        app.waitFor("submit is enabled") { submit.isEnabled }
        submit.performClick()
        app.at(R.id.feedbackSuccessFragment)
        assertEquals("Thank you! Your feedback is sent.", ((app.dialog() as ViewGroup).getChildAt(0) as TextView).text.toString()) // the confirmation says so in words

        // the note waits in the pending list for its send job (sent by the worker; see FeedbackReportTest)
        val note = runBlocking { get<PendingFeedbackReportResource>(PendingFeedbackReportResource::class.java).load() }.single().note!!
        assertEquals(typed, note.text)
        assertEquals("driver@example.com", note.email?.address)
        val work = WorkManager.getInstance(app.activity).getWorkInfosByTag("trucker.common.feedback.data.SendFeedbackReportWorker").get()
        assertEquals(1, work.size)

        // a second note: the contact fields are kept, so only they are hidden; the note goes with the stored e-mail
        app.activity.onBackPressedDispatcher.onBackPressed()
        app.waitFor("back from the confirmation") { app.host.navController.currentDestination?.id != R.id.feedbackSuccessFragment }
        get<Navigation>(Navigation::class.java).navigateToMenu()
        app.at(R.id.settingsFragment)
        get<SettingsUseCase.OpenFeedback>(SettingsUseCase.OpenFeedback::class.java).invoke(Unit)
        app.at(R.id.generalFeedbackFragment)
        val again = app.host.childFragmentManager.fragments.last().requireView()
        app.waitFor("the form of contact fields is hidden") { !again.requireViewById<View>(R.id.form).isShown }
        again.requireViewById<TextInputLayout>(R.id.message).editText!!.setText("Please add rest areas")
        app.waitFor("submit is enabled again") { again.requireViewById<Button>(R.id.submit).isEnabled }
        again.requireViewById<Button>(R.id.submit).performClick()
        app.at(R.id.feedbackSuccessFragment)
        val second = runBlocking { get<PendingFeedbackReportResource>(PendingFeedbackReportResource::class.java).load() }.map { it.note!! }.last()
        assertEquals(listOf("Please add rest areas", "driver@example.com"), listOf(second.text, second.email?.address))
    }
}
