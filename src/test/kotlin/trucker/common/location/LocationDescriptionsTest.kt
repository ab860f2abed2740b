/*
 * Checks the two location descriptions opened over the Explore screen: closing the no-fix
 * description, rejecting and accepting the no-permission one with location denied, and accepting
 * it with location already granted. The test loads the app's Koin modules, puts a real
 * NavHostFragment in a bare activity with the main graph, opens each description through its use
 * case, clicks a button and waits for the navigation controller to settle. A denied permission is
 * replayed as an activity event so that it leads on to the denied screen. The steps share one
 * navigation stack and one deadline, so they must run in the order written.
 */
package trucker.common.location

import android.Manifest
import android.app.Application
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavHostController
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.truckersreport.hammer.R
import java.lang.ref.WeakReference
import org.junit.After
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
import trucker.common.analytic.di.AnalyticModuleKt
import trucker.common.android.di.AndroidModuleKt
import trucker.common.android.model.AndroidVersion
import trucker.common.android.model.ApplicationVersion
import trucker.common.android.model.Device
import trucker.common.config.di.configCommonModule
import trucker.common.connection.di.connectionModule
import trucker.common.location.di.locationModule
import trucker.common.location.domain.LocationNavigation
import trucker.common.location.domain.LocationUnavailableUseCase
import trucker.common.maps.di.mapsModule
import trucker.common.permission.di.permissionModule
import trucker.library.activity.device.ActivityEvent
import trucker.library.activity.device.ActivityEvents
import trucker.library.activity.di.activityModule
import trucker.library.firebase.di.firebaseModule
import trucker.library.sp.di.spModule
import trucker.common.storage.di.storageModule

/** The no-permission and no-fix descriptions over Explore: close, reject, accept with a grant, and accept with a refusal that leads on to the denied screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LocationDescriptionsTest {
    /**
     * Koin keeps one global context, so it is stopped after each test; otherwise the next
     * startKoin call fails because a context is already running.
     */
    @After fun tearDown() { stopKoin() }

    @Test
    fun descriptionsCloseOrLeadToTheDeniedScreen() {
        // Firebase is reset and set up again with made-up options because firebaseModule is loaded
        // below, and initializeApp fails if a default app is left over from an earlier test.
        val app = ApplicationProvider.getApplicationContext<Application>()
        FirebaseApp.clearInstancesForTest()
        FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("k").setProjectId("p").build())
        // The module list is the set this flow resolves through; the inline module adds the app
        // version, the device and the navigation that the loaded modules need.
        startKoin {
            androidContext(app)
            modules(spModule, storageModule, firebaseModule, connectionModule, configCommonModule, activityModule, AnalyticModuleKt.analyticModule,
                AndroidModuleKt.androidModule, permissionModule, locationModule, mapsModule, module {
                    single { ApplicationVersion("1.0", 1) }
                    single { Device("m", "m", "b", "f", AndroidVersion(35)) }
                    // The single Navigation instance is also bound as LocationNavigation, so the
                    // location use cases navigate through it; its constructor argument is resolved
                    // from the loaded modules.
                    single { Navigation(get()) } binds arrayOf(LocationNavigation::class)
                })
        }
        // setup() takes the activity through create, start and resume, so fragment transactions
        // and dialogs can run on it right away.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The content view is given the nav_host_fragment id, so the host fragment has a container
        // to be added to.
        activity.setContentView(FrameLayout(activity).apply { id = R.id.nav_host_fragment })
        val host = NavHostFragment()
        // commitNow attaches the host at once, so its navController is ready on the next line.
        activity.supportFragmentManager.beginTransaction().add(R.id.nav_host_fragment, host).commitNow()
        val controller = host.navController as NavHostController
        // This navigator is registered before the graph is inflated, because inflation builds each
        // destination through the navigator registered under its name.
        controller.navigatorProvider.addNavigator("fragment", RecordingNavigator("fragment")) // screens are recorded, dialogs are real
        controller.graph = controller.navInflater.inflate(R.navigation.main_graph)
        controller.navigate(R.id.discoverFragment)
        started(activity)
        // Every wait in the test shares this one 60-second budget rather than each getting its
        // own.
        val deadline = System.currentTimeMillis() + 60_000
        // Each round runs the main looper's pending tasks and sleeps 10 ms so background work can
        // post results back; the final assert fails the test on timeout instead of letting it
        // hang.
        fun waitFor(condition: () -> Boolean) { while (!condition() && System.currentTimeMillis() < deadline) { ShadowLooper.idleMainLooper(); Thread.sleep(10) }; assertTrue(condition()) }
        // Only the no-fix id opens the no-fix description; any other id opens the no-permission
        // description, and in both cases the screen is opened through its use case.
        fun open(description: Int, button: Int) {
            if (description == R.id.noLocationFixDescriptionFragment) get<LocationUnavailableUseCase.OpenNoFixDescription>(LocationUnavailableUseCase.OpenNoFixDescription::class.java).invoke(Unit)
            else get<LocationUnavailableUseCase.OpenNoPermissionDescription>(LocationUnavailableUseCase.OpenNoPermissionDescription::class.java).invoke(Unit)
            fun shown() = host.childFragmentManager.findFragmentByTag(controller.currentBackStackEntry!!.id) as? DialogFragment // the navigator tags a dialog with its entry
            // Waiting for the dialog's view as well as the destination matters because the button
            // lookup below needs an inflated view.
            waitFor { controller.currentDestination?.id == description && shown()?.view != null }
            shown()!!.requireView().findViewById<View>(button)!!.performClick()
        }

        // Close on the no-fix description and reject on the no-permission one must both return to
        // the Explore screen.
        open(R.id.noLocationFixDescriptionFragment, R.id.close_no_location_fix)
        waitFor { controller.currentDestination?.id == R.id.discoverFragment }
        open(R.id.noLocationPermissionDescriptionFragment, R.id.reject)
        waitFor { controller.currentDestination?.id == R.id.discoverFragment }
        // No permission request has been made yet, so a null last request shows that reject asked
        // for nothing.
        assertTrue(shadowOf(activity).lastRequestedPermission == null)

        // accept: the permission is asked for; the user refuses (as MainActivity hands on the answer) and the denied screen follows
        open(R.id.noLocationPermissionDescriptionFragment, R.id.accept)
        // The request is made after the click has been handled, so the test waits until the
        // activity records it.
        waitFor { shadowOf(activity).lastRequestedPermission != null }
        val request = shadowOf(activity).lastRequestedPermission
        assertTrue(Manifest.permission.ACCESS_FINE_LOCATION in request.requestedPermissions)
        // The result reuses the recorded request code and sends -1, PERMISSION_DENIED, for every
        // permission asked, so each one reads as refused.
        get<ActivityEvents>(ActivityEvents::class.java).eventsChannel.tryEmit(ActivityEvent.RequestPermissionsResult(WeakReference(activity), request.requestCode,
            request.requestedPermissions.toList(), request.requestedPermissions.map { -1 }))
        waitFor { controller.currentDestination?.id == R.id.locationPermissionDeniedFragment }

        // with the permission granted, accept only closes the description
        controller.popBackStack(R.id.discoverFragment, false)
        // Both location permissions are granted on the application, so the permission check inside
        // accept passes.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        open(R.id.noLocationPermissionDescriptionFragment, R.id.accept)
        waitFor { controller.currentDestination?.id == R.id.discoverFragment }
    }
}
