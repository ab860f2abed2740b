/*
 * Checks the settings buttons on the location-services-off and permission-denied screens. Each
 * dialog is shown on a navigation activity, its settings button is clicked, and the activity's
 * next started intent is inspected. The location settings button starts nothing until an activity
 * is registered for that action, while the app details page is started without any handler being
 * registered.
 */
package trucker.common.location

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.provider.Settings
import android.widget.Button
import androidx.fragment.app.DialogFragment
import androidx.test.core.app.ApplicationProvider
import com.truckersreport.hammer.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import trucker.app.device.Navigation
import trucker.app.device.navigationActivity
import trucker.app.device.started
import trucker.common.android.di.AndroidModuleKt
import trucker.common.location.di.locationModule
import trucker.common.location.domain.LocationNavigation
import trucker.common.location.system.LocationPermissionDeniedFragment
import trucker.common.location.system.LocationServicesOffFragment
import trucker.common.maps.di.mapsModule
import trucker.library.activity.di.activityModule

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LocationScreensTest {
    /**
     * Stops the global Koin context so that the next test can start its own.
     */
    @After fun tearDown() { stopKoin() }

    @Test
    fun settingsButtonsOpenLocationSettingsOrTheAppDetailsPage() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        startKoin {
            androidContext(app)
            // Only the modules these two screens resolve through are loaded, along with a
            // Navigation bound as LocationNavigation.
            modules(activityModule, AndroidModuleKt.androidModule, locationModule, mapsModule, module { single<LocationNavigation> { Navigation(get()) } })
        }
        // Only the activity from the returned pair is used.
        val (activity, _) = navigationActivity()
        started(activity)
        // showNow adds the dialog synchronously so its view exists for the click, and idling the
        // main looper afterwards runs any work the click posted.
        fun click(dialog: DialogFragment, button: Int) {
            dialog.showNow(activity.supportFragmentManager, null)
            dialog.requireView().findViewById<Button>(button)!!.performClick()
            ShadowLooper.idleMainLooper()
        }

        // no app handles location settings: nothing is started
        click(LocationServicesOffFragment(), R.id.settings)
        // nextStartedActivity also removes the intent it returns, so each later assertion sees
        // only the starts made after it.
        assertNull(shadowOf(activity).nextStartedActivity)

        // The intent filter needs CATEGORY_DEFAULT because an implicit intent sent to
        // startActivity only resolves to activities that declare the default category.
        shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName("settings", "settings.Location"))
        shadowOf(app.packageManager).addIntentFilterForActivity(ComponentName("settings", "settings.Location"),
            IntentFilter(Settings.ACTION_LOCATION_SOURCE_SETTINGS).apply { addCategory(Intent.CATEGORY_DEFAULT) })
        click(LocationServicesOffFragment(), R.id.settings)
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).nextStartedActivity.action)

        // No handler is registered for the app details action, yet an intent is still started, so
        // this button does not check first whether the intent resolves.
        click(LocationPermissionDeniedFragment(), R.id.settings)
        val details = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.action)
        assertEquals("package:" + app.packageName, details.dataString)
        // Comparing the flags for equality means FLAG_ACTIVITY_NEW_TASK is the only flag set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, details.flags)
    }
}
