package trucker.app.system

import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.truckersreport.hammer.R
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import trucker.feature.discover.system.DiscoverFragment
import trucker.feature.inapp.notifications.domain.InAppNotificationsUseCase
import trucker.feature.inapp.notifications.model.InAppNotification
import trucker.feature.landing.domain.LandingNavigation

/** The in-app banner on Explore: hidden until a job offer arrives, then shows its text over Explore's buttons; a tap on it hides it and opens the job list. */
@RunWith(RobolectricTestRunner::class)
class StartInAppBannerTest {
    @After fun tearDown() { stopKoin() }

    @Test
    fun aJobOfferBannerShowsOnExploreAndOpensTheJobList() {
        val app = StartedApp()
        val host = app.host
        app.idle()
        get<LandingNavigation>(LandingNavigation::class.java).goToDiscover()
        val banner = { (host.childFragmentManager.fragments.firstOrNull { it is DiscoverFragment })?.view?.findViewById<View>(R.id.inapp_notification_container)?.let { (it as? androidx.fragment.app.FragmentContainerView)?.getFragment<androidx.fragment.app.Fragment>()?.view } }
        app.waitFor("Explore holds the hidden banner") { banner()?.visibility == View.GONE }

        get<InAppNotificationsUseCase.Show>(InAppNotificationsUseCase.Show::class.java).invoke(InAppNotification.JobOffer("o-1", "c-1", "A new job offer near you"))
        app.waitFor("the banner shows the offer") { banner()!!.isShown && banner()!!.requireViewById<TextView>(R.id.inapp_notification_text).text.toString() == "A new job offer near you" }

        // a finger on the start of its text, where Explore's route button lies under the banner, opens the job list
        app.idle()
        val text = banner()!!.requireViewById<View>(R.id.inapp_notification_text); val at = IntArray(2).also { text.getLocationInWindow(it) }
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) app.activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + 3f, at[1] + text.height / 2f, 0))
        app.waitFor("the job list opens") { host.navController.currentDestination?.id == R.id.jobListFragment }
    }
}
