/*
 * Builds a minimal navigation setup: a bare FragmentActivity whose content is a frame with the nav
 * host id, a NavHostFragment added into that frame, and the app's main graph. Fragment
 * destinations go to a RecordingNavigator, so only dialog destinations create real fragments. Koin
 * gets the activity, sp, storage and feedback modules plus a Navigation bound as
 * FeedbackNavigation. The local choose helper shows the dialog, clicks one button, then waits
 * until guidance is current again and the matching stored check holds. The three choices run one
 * after another from the same guidance entry.
 */
package trucker.common.feedback

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavHostController
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import com.truckersreport.hammer.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.binds
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import trucker.app.device.Navigation
import trucker.app.device.RecordingNavigator
import trucker.app.device.started
import trucker.common.feedback.di.FeedbackModuleKt.feedbackModule
import trucker.common.feedback.domain.FeedbackNavigation
import trucker.common.feedback.domain.FeedbackUseCase
import trucker.common.storage.di.storageModule
import trucker.library.activity.di.activityModule
import trucker.library.sp.di.spModule

/** The rate-the-app dialog over guidance: each of its three buttons stores its answer and closes it; "rate" opens the store listing. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RateTheAppTest {
    @After fun tearDown() { stopKoin() }

    @Test
    fun eachChoiceIsStoredAndClosesTheDialogAndRateOpensTheStore() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        startKoin { androidContext(app); modules(activityModule, spModule, storageModule, feedbackModule, module { single { Navigation(get()) } binds arrayOf(FeedbackNavigation::class) }) }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The frame carries the nav_host_fragment id so that the host can be added into it by that
        // id.
        activity.setContentView(FrameLayout(activity).apply { id = R.id.nav_host_fragment })
        val host = NavHostFragment()
        activity.supportFragmentManager.beginTransaction().add(R.id.nav_host_fragment, host).commitNow()
        val controller = host.navController as NavHostController
        // This is registered before the graph is set, because setting the graph navigates to its
        // start destination with the navigators registered at that point.
        controller.navigatorProvider.addNavigator("fragment", RecordingNavigator("fragment")) // screens are recorded, dialogs are real
        controller.graph = controller.navInflater.inflate(R.navigation.main_graph)
        // Guidance is the destination each closed dialog must bring the test back to in the checks
        // below.
        controller.navigate(R.id.guidanceFragment)
        started(activity)
        val deadline = System.currentTimeMillis() + 60_000
        // All waits in the test share this one 60 s deadline; it is not restarted for each wait.
        fun waitFor(condition: () -> Boolean) { while (!condition() && System.currentTimeMillis() < deadline) { ShadowLooper.idleMainLooper(); Thread.sleep(10) }; assertTrue(condition()) }
        fun choose(button: Int, stored: suspend () -> Boolean) {
            get<FeedbackUseCase.ShowRateApp>(FeedbackUseCase.ShowRateApp::class.java).invoke(Unit)
            fun shown() = host.childFragmentManager.findFragmentByTag(controller.currentBackStackEntry!!.id) as? DialogFragment // the navigator tags a dialog with its entry
            waitFor { controller.currentDestination?.id == R.id.rateTheAppFragment && shown()?.view != null }
            val dialog = shown()!!
            // Because the dialog cannot be cancelled, only its buttons close it.
            assertFalse(dialog.isCancelable)
            dialog.requireView().findViewById<View>(button)!!.performClick()
            // stored is a suspend check, so runBlocking runs it again on every poll until it
            // holds.
            waitFor { controller.currentDestination?.id == R.id.guidanceFragment && runBlocking { stored() } }
        }

        // Remind later stores a time; the check passes once that time is not null.
        choose(R.id.remind_later) { get<FeedbackUseCase.CheckRemindLaterMillis>(FeedbackUseCase.CheckRemindLaterMillis::class.java)() != null }
        choose(R.id.not_ask_again) { get<FeedbackUseCase.CheckNotAskRateAppAccepted>(FeedbackUseCase.CheckNotAskRateAppAccepted::class.java)() }
        // "rate" opens the listing in the store app where one is installed
        shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName("store", "store.Details"))
        shadowOf(app.packageManager).addIntentFilterForActivity(ComponentName("store", "store.Details"),
            IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("market") })
        choose(R.id.rate_the_app) { get<FeedbackUseCase.CheckUserRedirectedToPlayStore>(FeedbackUseCase.CheckUserRedirectedToPlayStore::class.java)() }
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals("market://details?id=" + app.packageName, shadowOf(activity).nextStartedActivity.dataString)
    }
}
