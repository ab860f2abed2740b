/*
 * Drives the app shell's setup use cases, each launched in a MainScope against an activity whose
 * main graph uses recording navigators and whose bottom_navigation is a plain 1×1 View. The tests
 * then check what the observers change: the bar's visibility, the window's decorFitsSystemWindows
 * and the bar's bottom padding, and the screen events that reach Timber. Each test calls shell()
 * first, invokes one Setup from Koin, then calls started() so the activity is current, and only
 * then navigates. waitFor polls, because the observers react asynchronously. tearDown cancels the
 * scope, removes the log tree, resets HereSDKManager.guidanceActive and stops Koin, so the next
 * test starts afresh.
 */
package trucker.app.domain

import android.app.Application
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.truckersreport.hammer.R
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import timber.log.Timber
import trucker.app.device.navigationActivity
import trucker.app.device.started
import trucker.app.di.appModule
import trucker.common.analytic.di.AnalyticModuleKt.analyticModule
import trucker.common.android.di.AndroidModuleKt.androidModule
import trucker.common.guidance.di.guidanceCommonModule
import trucker.common.maps.data.HereSDKManager
import trucker.common.permission.di.permissionModule
import trucker.common.storage.di.storageModule
import trucker.feature.guidance.di.guidanceModule
import trucker.library.activity.di.activityModule
import trucker.library.firebase.auth.di.firebaseAuthModule
import trucker.library.firebase.di.firebaseModule
import trucker.library.sp.di.spModule

/** The app shell's observers of the current destination (started by TruckerApplicationViewModel.initialize): bottom bar visibility, edge-to-edge, screen analytics. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppShellTest {
    /**
     * MainScope runs on the main dispatcher, so the observers launched in it progress only while
     * the test idles the main looper.
     */
    private val scope = MainScope()
    private val logged = mutableListOf<String>()
    private val tree = object : Timber.Tree() {
        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
            // Keeps only messages starting with "Firebase, ", strips that prefix and cuts at the
            // first colon; a message "Firebase, DISCOVER_IN: x" is recorded as DISCOVER_IN.
            if (message.startsWith("Firebase, ")) logged += message.removePrefix("Firebase, ").substringBefore(':')
        }
    }

    @After fun tearDown() {
        scope.cancel()
        // Only screenChangesLogTheirEvents plants the tree, so the tree is uprooted only when
        // present, because Timber.uproot throws for a tree that is not planted.
        if (tree in Timber.forest()) Timber.uproot(tree)
        // guidanceActive is shared static state, so a true left here would carry into the next
        // test.
        HereSDKManager.guidanceActive.value = false
        stopKoin()
    }

    /** An activity with the main graph's nav host and a bottom bar, and Koin of the modules the observers use. */
    private fun shell(): Pair<androidx.fragment.app.FragmentActivity, androidx.navigation.NavHostController> {
        startKoin {
            androidContext(ApplicationProvider.getApplicationContext<Application>())
            // Koin resolves each Setup's dependencies from these modules when get is called, so a
            // dependency not declared in any of them fails the test at that call.
            modules(activityModule, permissionModule, androidModule, guidanceCommonModule, guidanceModule, firebaseModule, firebaseAuthModule, spModule, storageModule, analyticModule, appModule)
        }
        // Reset before the observers start, so each test begins in the no-guidance case.
        HereSDKManager.guidanceActive.value = false
        val (activity, controller) = navigationActivity()
        // The bar is added beside the nav host's container; the visibility and padding checks need
        // no real size.
        activity.addContentView(View(activity).apply { id = R.id.bottom_navigation }, ViewGroup.LayoutParams(1, 1))
        return activity to controller
    }

    /** Idles the main looper until [check] holds, up to 90 s of wall clock. */
    private fun waitFor(check: () -> Boolean): Boolean {
        // The 90 s are wall-clock time, not Robolectric's clock. Each round idles the main looper,
        // then sleeps 5 ms so work from other threads can arrive; check() runs once more at the
        // end, so a condition that became true at the deadline still counts.
        val deadline = System.currentTimeMillis() + 90_000
        while (!check() && System.currentTimeMillis() < deadline) { ShadowLooper.idleMainLooper(); Thread.sleep(5) }
        return check()
    }

    @Test
    fun barHidesOnListedScreensAndDuringGuidance() {
        val (activity, controller) = shell()
        // Setup runs in the test's scope before started(), so its observers are already collecting
        // when the activity becomes current.
        get<BottomNavigationUseCase.Setup>(BottomNavigationUseCase.Setup::class.java)(scope, Unit)
        started(activity)
        val bar = activity.requireViewById<View>(R.id.bottom_navigation)
        // The graph starts on landingFragment, so the first state to expect is the hidden bar.
        assertTrue("the landing screen hides the bar", waitFor { bar.visibility == View.GONE })
        controller.navigate(R.id.discoverFragment)
        assertTrue("Explore shows it", waitFor { bar.visibility == View.VISIBLE })
        // Guidance outranks the destination: the bar shown on Explore hides while guidanceActive
        // is true and returns when it is false.
        HereSDKManager.guidanceActive.value = true
        assertTrue("active guidance hides it", waitFor { bar.visibility == View.GONE })
        HereSDKManager.guidanceActive.value = false
        assertTrue("shown again once guidance ends", waitFor { bar.visibility == View.VISIBLE })
    }

    @Test
    fun fullScreenDestinationsDrawEdgeToEdge() {
        val (activity, controller) = shell()
        get<EdgeToEdgeUseCase.Setup>(EdgeToEdgeUseCase.Setup::class.java)(scope, Unit)
        started(activity)
        val bar = activity.requireViewById<View>(R.id.bottom_navigation)
        // Only the navigation bar has an inset: 48 px at the bottom.
        val insets = WindowInsetsCompat.Builder().setInsets(WindowInsetsCompat.Type.navigationBars(), Insets.of(0, 0, 0, 48)).build()
        controller.navigate(R.id.discoverFragment)
        assertTrue("Explore draws under the system bars", waitFor { !activity.window.decorFitsSystemWindows() })
        // The insets are dispatched straight to the bar; on an edge-to-edge destination its bottom
        // padding takes the 48 px.
        ViewCompat.dispatchApplyWindowInsets(bar, insets)
        assertEquals("the bar's content is lifted above the navigation bar", 48, bar.paddingBottom)
        controller.navigate(R.id.savedFragment)
        assertTrue("Saved keeps clear of them", waitFor { activity.window.decorFitsSystemWindows() })
        ViewCompat.dispatchApplyWindowInsets(bar, insets)
        // On Saved the window already fits the system bars, so the same insets leave the padding
        // at 0.
        assertEquals(0, bar.paddingBottom)
    }

    @Test
    fun screenChangesLogTheirEvents() {
        Timber.plant(tree)
        // Drops any FirebaseApp left by earlier tests, so initializeApp can create the default app
        // again instead of failing on a duplicate.
        FirebaseApp.clearInstancesForTest()
        FirebaseApp.initializeApp(ApplicationProvider.getApplicationContext(), FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("k").setProjectId("p").build())
        val (activity, controller) = shell()
        // From here on the events are read from the messages the planted tree captures.
        get<NavigateScreenUseCase.Setup>(NavigateScreenUseCase.Setup::class.java)(scope, Unit)
        started(activity)
        controller.navigate(R.id.discoverFragment)
        assertTrue(waitFor { "DISCOVER_IN" in logged })
        controller.navigate(R.id.guidanceFragment)
        assertTrue(waitFor { "DISCOVER_OUT" in logged && "GUIDANCE_IN" in logged })
        // Popping guidance returns to Explore, which should log GUIDANCE_OUT and a second
        // DISCOVER_IN.
        controller.popBackStack()
        assertTrue(waitFor { "GUIDANCE_OUT" in logged && logged.count { it == "DISCOVER_IN" } == 2 })
        // The five are DISCOVER_IN, DISCOVER_OUT, GUIDANCE_IN, GUIDANCE_OUT and DISCOVER_IN again;
        // the landing screen adds none.
        assertEquals("the landing screen logs nothing; each change of Explore or guidance one event", 5, logged.size)
    }
}
