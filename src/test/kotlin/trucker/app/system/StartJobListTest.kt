package trucker.app.system

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.truckersreport.hammer.R
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import trucker.app.device.Navigation
import trucker.feature.settings.domain.SettingsUseCase
import trucker.library.firebase.auth.domain.FirebaseAuthUseCase
import trucker.stub.api.ApiStub

/** Menu, Jobs: the jobs of the jobs API stand-in show as rows (with their tags) under the profile's ring (its share read as "Profile N% filled") and a tapped row opens the job's page; a row's Apply (so named) leads to the "applied" screen, whose button returns to the board listing its jobs again, that one marked Applied. With no profile on file the board shows it is loading, then ends on the API's answer. */
@RunWith(RobolectricTestRunner::class)
class StartJobListTest {
    private val stub = ApiStub.start(0).also { System.setProperty("trucker.jobs.url", it.jobsUrl()) }

    @After fun tearDown() { stopKoin(); stub.stop(); System.clearProperty("trucker.jobs.url") }

    @Test
    fun jobsShowAsRowsAndATappedJobOpensItsPage() {
        val app = StartedApp(180_000)
        runBlocking { get<FirebaseAuthUseCase.AuthorizeUser>(FirebaseAuthUseCase.AuthorizeUser::class.java)() }
        // the driver's profile on file (the list loads jobs for it)
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        runBlocking { FirebaseFirestore.getInstance().collection("users").document(uid).set(mapOf("userId" to uid)).await() }
        get<Navigation>(Navigation::class.java).navigateToMenu()
        app.at(R.id.settingsFragment)
        get<SettingsUseCase.OpenJobList>(SettingsUseCase.OpenJobList::class.java).invoke(Unit)
        app.at(R.id.jobListFragment)
        fun list() = app.screen().requireViewById<RecyclerView>(R.id.jobs)
        fun row(title: String) = list().let { list -> list.measure(1080, 5000); list.layout(0, 0, 1080, 5000); (0 until list.childCount).map { list.getChildAt(it) } }
            .firstOrNull { it.findViewById<TextView>(R.id.title)?.text?.toString() == title }
        app.waitFor("the jobs show as rows") { row("Regional CDL-A Driver") != null }
        // the profile row's ring shows how much of the profile is filled
        assertTrue("the profile ring has a size", list().requireViewById<View>(R.id.progress).height > 0)
        assertTrue("the profile's share reads as a percentage", list().requireViewById<TextView>(R.id.progress_filled).text.matches(Regex("Profile \\d+% filled")))
        val job = row("Regional CDL-A Driver")!!
        assertEquals(3, job.requireViewById<android.view.ViewGroup>(R.id.tags).childCount)
        job.performClick()
        var opened: Intent? = null
        app.waitFor("the job's page opens") { opened = opened ?: shadowOf(app.activity.application).nextStartedActivity; opened != null }
        assertEquals("https://jobs.example.org/j-1", opened!!.dataString)
        assertEquals("Apply", row("Regional CDL-A Driver")!!.requireViewById<TextView>(R.id.apply).text.toString())
        row("Regional CDL-A Driver")!!.requireViewById<View>(R.id.apply).performClick()
        app.at(R.id.jobVictoryFragment)
        app.screen().requireViewById<View>(R.id.received_button).performClick()
        app.at(R.id.jobListFragment)
        app.waitFor("the board lists its jobs again, this one applied") { row("Regional CDL-A Driver")?.requireViewById<TextView>(R.id.apply)?.text?.toString() == "Applied" }
    }

    @Test
    fun aDriverWithNoProfileOnFileGetsTheBoardsAnswer() {
        System.setProperty("trucker.jobs.url", stub.apiUrl() + "delay/3000/" + ApiStub.JOBS_PREFIX)
        val app = StartedApp()
        runBlocking { get<FirebaseAuthUseCase.AuthorizeUser>(FirebaseAuthUseCase.AuthorizeUser::class.java)() }
        get<Navigation>(Navigation::class.java).navigateToMenu()
        app.at(R.id.settingsFragment)
        get<SettingsUseCase.OpenJobList>(SettingsUseCase.OpenJobList::class.java).invoke(Unit)
        app.at(R.id.jobListFragment)
        // no user id to ask the jobs API with: the board stops loading and says so
        val list = app.screen().requireViewById<RecyclerView>(R.id.jobs)
        app.waitFor("the board shows it is loading") { list.childCount == 1 && list.getChildAt(0).let { it.findViewById<View>(R.id.label) == null && it.height > 0 } }
        app.waitFor("the board's answer shows") { list.childCount == 1 && list.getChildAt(0).findViewById<TextView>(R.id.label)?.text?.toString() == "Jobs could not be loaded. Check your connection and try again." }
    }
}
