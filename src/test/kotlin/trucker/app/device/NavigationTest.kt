/*
 * Tests Navigation's goToExplore against a real NavHostController on the main graph, with Koin's
 * activity module supplying the ActivityQueue. navigationActivity builds the nav host and swaps in
 * recording navigators, so no destination fragment is created. started feeds an ActivityStart
 * event into ActivityEvents and idles until the queue has made that activity current and has
 * emptied. The test shows that a request made before any activity has started leaves the
 * controller on landing, runs once an activity starts, and that later requests for the current
 * screen leave the back stack depth unchanged. Koin starts inside the test and stops in tearDown.
 */
package trucker.app.device

import android.app.Application
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavDestination
import androidx.navigation.NavHostController
import androidx.navigation.Navigator
import androidx.navigation.fragment.NavHostFragment
import com.truckersreport.hammer.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import trucker.library.activity.device.ActivityEvent
import trucker.library.activity.device.ActivityEvents
import trucker.library.activity.device.ActivityQueue
import trucker.library.activity.di.activityModule
import java.lang.ref.WeakReference

/** Records destinations without creating their fragments (several of the graph's fragments are not in the build yet). */
internal class RecordingNavigator(private val kind: String) : Navigator<NavDestination>() {
    /**
     * NavDestination(kind) ties each destination it creates to this navigator's name, so the
     * graph's fragment and dialog destinations are built here.
     */
    override fun createDestination() = NavDestination(kind)
}

/** An activity holding a nav host with the app's main graph, as main_activity does, on its start destination. */
internal fun navigationActivity(): Pair<FragmentActivity, NavHostController> {
    val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    // The container takes nav_host_fragment's id so the NavHostFragment can be added into it.
    activity.setContentView(FrameLayout(activity).apply { id = R.id.nav_host_fragment })
    val host = NavHostFragment()
    // commitNow attaches the host synchronously, so its navController exists on the next line.
    activity.supportFragmentManager.beginTransaction().add(R.id.nav_host_fragment, host).commitNow()
    val controller = host.navController as NavHostController
    // Registering under the names fragment and dialog replaces the host's own navigators for those
    // names; this has to happen before the graph is set, or the host's navigators would build the
    // destinations.
    for (name in listOf("fragment", "dialog")) controller.navigatorProvider.addNavigator(name, RecordingNavigator(name))
    controller.graph = controller.navInflater.inflate(R.navigation.main_graph)
    return activity to controller
}

/** Hands the activity's start to the queue, as the application's lifecycle callbacks do. */
internal fun started(activity: FragmentActivity) {
    // The activity goes in as a WeakReference, the same form the lifecycle callbacks pass.
    get<ActivityEvents>(ActivityEvents::class.java).eventsChannel.tryEmit(ActivityEvent.ActivityStart(WeakReference(activity)))
    val queue = get<ActivityQueue>(ActivityQueue::class.java)
    // Up to 100 rounds of idling the main looper and sleeping 10 ms. The loop ends early once this
    // activity is current and the queue is empty; after the last round it returns without failing,
    // and the caller's assertions show the outcome.
    for (i in 0 until 100) { ShadowLooper.idleMainLooper(); if (queue.currentActivity.get() === activity && queue.queue.isEmpty()) break; Thread.sleep(10) }
    // A last idle runs whatever the final round left posted on the main looper.
    ShadowLooper.idleMainLooper()
}

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NavigationTest {
    @After fun tearDown() { stopKoin() }

    @Test
    fun exploreIsReachedOnceAnActivityHasStartedAndIsNotStackedTwice() {
        startKoin { androidContext(androidx.test.core.app.ApplicationProvider.getApplicationContext<Application>()); modules(activityModule) }
        // Navigation is built over the same Koin ActivityQueue that started() feeds.
        val navigation = Navigation(get(ActivityQueue::class.java))
        val (activity, controller) = navigationActivity()
        assertEquals(R.id.landingFragment, controller.currentDestination?.id)

        navigation.goToExplore()
        ShadowLooper.idleMainLooper()
        // No activity has started yet, so the request must not move the controller off landing.
        assertEquals(R.id.landingFragment, controller.currentDestination?.id)

        started(activity)
        assertEquals(R.id.discoverFragment, controller.currentDestination?.id)
        // This depth is the baseline: asking again for Explore and for Discover while already
        // there must not push another entry.
        val depth = controller.currentBackStack.value.size
        navigation.goToExplore()
        navigation.goToDiscover()
        ShadowLooper.idleMainLooper()
        assertEquals(depth, controller.currentBackStack.value.size)
    }
}
