/*
 * Checks that the share dialog's SMS and email buttons start the expected intents carrying the
 * share text. Koin gets the activity and share modules plus a Navigation bound as ShareNavigation.
 * The dialog is shown on a bare FragmentActivity, and each button click is followed by reading the
 * next started activity recorded by Robolectric.
 */
package trucker.feature.share

import android.app.Application
import android.content.Intent
import android.widget.Button
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.truckersreport.hammer.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import trucker.app.device.Navigation
import trucker.feature.share.di.shareModule
import trucker.feature.share.domain.ShareNavigation
import trucker.feature.share.system.ShareInviteFriendsFragment
import trucker.library.activity.di.activityModule

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ShareInviteFriendsTest {
    @After fun tearDown() { stopKoin() }

    @Test
    fun smsAndEmailButtonsStartTheirAppsWithTheShareText() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        startKoin {
            androidContext(app)
            modules(activityModule, shareModule, module { single<ShareNavigation> { Navigation(get()) } })
        }
        // setup() takes the activity through create, start and resume, so the fragment manager can
        // show a dialog.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = ShareInviteFriendsFragment()
        fragment.show(activity.supportFragmentManager, "share")
        // Idling commits the show transaction so requireView() has a view.
        ShadowLooper.idleMainLooper()
        // The expected body is the share text content and the share link joined by one space.
        val text = app.getString(R.string.share_text_content) + " " + app.getString(R.string.share_link)

        fragment.requireView().findViewById<Button>(R.id.sms)!!.performClick()
        ShadowLooper.idleMainLooper()
        // nextStartedActivity removes the intent it returns, so the SMS and email checks each read
        // their own start.
        val sms = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, sms.action)
        // The SMS intent has no recipient, only the smsto: scheme.
        assertEquals("smsto:", sms.dataString)
        assertEquals(text, sms.getStringExtra("sms_body"))

        fragment.requireView().findViewById<Button>(R.id.email)!!.performClick()
        ShadowLooper.idleMainLooper()
        // The email intent is wrapped in a chooser, so the real intent is read from EXTRA_INTENT.
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION") val email = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("mailto", email.data!!.scheme)
        // Exactly one recipient, the share address resource.
        assertEquals(app.getString(R.string.share_address), email.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single())
        assertEquals(text, email.getStringExtra(Intent.EXTRA_TEXT))
    }
}
