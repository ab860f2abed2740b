/*
 * Drives the started app from discover, through the bottom navigation's menu, to the settings
 * list, where it finds the Share row by its index in the SettingsAdapter's current list and clicks
 * it to reach the invite screen. openShare is the common path. Each test then clicks one button of
 * the invite dialog and takes the next activity that the application started from Robolectric's
 * shadow, checking that Intent's contents.
 */
package trucker.app.system

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.FacebookActivity
import com.facebook.FacebookSdk
import com.truckersreport.hammer.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import trucker.feature.landing.domain.LandingNavigation
import trucker.feature.settings.presentation.SettingsViewModel
import trucker.feature.settings.system.SettingsAdapter

/** The menu's "Share" row opens the invite dialog; SMS starts the messaging app with the invite text, Facebook its share dialog. */
@RunWith(RobolectricTestRunner::class)
class StartShareTest {
    /**
     * The Koin context is global, so it is stopped after each test so that the next test's
     * StartedApp can start its own.
     */
    @After fun tearDown() { stopKoin() }

    @Test
    fun theShareRowOpensTheInviteDialogAndSmsStartsTheMessagingApp() {
        val app = openShare()
        app.dialog().requireViewById<View>(R.id.sms).performClick()
        var sms: Intent? = null
        // nextStartedActivity removes the Intent it returns, so the first one found is kept with
        // ?: and is not overwritten by a later null.
        app.waitFor("the messaging app is started") { sms = sms ?: shadowOf(app.activity.application).nextStartedActivity; sms != null }
        // The messaging Intent has no recipient ("smsto:" alone), and its body is the share text
        // and the link joined by one space.
        assertEquals(listOf(Intent.ACTION_SENDTO, "smsto:", app.activity.getString(R.string.share_text_content) + " " + app.activity.getString(R.string.share_link)),
            listOf(sms!!.action, sms.dataString, sms.getStringExtra("sms_body")))
    }

    /** The Facebook SDK starts from its manifest entries as on a device, and the share opens its dialog with the app's link. */
    @Test
    fun facebookOpensTheFacebookShareDialogWithTheAppsLink() {
        val app = openShare()
        // The app id is checked only once the SDK reports that it is initialised.
        app.waitFor("the Facebook SDK is started") { FacebookSdk.isInitialized() }
        assertEquals(app.activity.getString(R.string.facebook_app_id), FacebookSdk.getApplicationId())
        app.dialog().requireViewById<View>(R.id.facebook).performClick()
        var dialog: Intent? = null
        app.waitFor("the Facebook share dialog is started") { dialog = dialog ?: shadowOf(app.activity.application).nextStartedActivity; dialog != null }
        assertEquals(FacebookActivity::class.java.name, dialog!!.component?.className)
        // Flattens a Bundle into its values, expanding nested Bundles, so the link is found at any
        // depth: {a: "x", b: {c: link}} gives ["x", link].
        fun values(bundle: Bundle?): List<Any?> = bundle?.keySet().orEmpty().flatMap { key -> bundle!!.get(key).let { if (it is Bundle) values(it) else listOf(it) } }
        assertTrue(values(dialog.extras).contains(app.activity.getString(R.string.share_link)))
    }

    private fun openShare(): StartedApp {
        val app = StartedApp()
        // Reaches discover through LandingNavigation from Koin rather than through the landing
        // screen's UI.
        get<LandingNavigation>(LandingNavigation::class.java).goToDiscover()
        app.at(R.id.discoverFragment)
        app.activity.requireViewById<View>(R.id.bottom_navigation).requireViewById<View>(R.id.menu).performClick()
        app.at(R.id.settingsFragment)
        val list = app.screen().requireViewById<RecyclerView>(R.id.general_menu)
        // The index is recomputed on each call because the adapter's list can still change. It is
        // -1 while the adapter is not a SettingsAdapter or Share is absent, because as? gives null
        // and orEmpty gives an empty list.
        val share = { (list.adapter as? SettingsAdapter)?.currentList.orEmpty().indexOf(SettingsViewModel.State.Item.Share) }
        app.waitFor("the menu offers sharing") { share() >= 0 }
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so the row
        // is scrolled to first.
        list.scrollToPosition(share())
        // The label's text must match menu_share_button, so the row has been bound before it is
        // clicked.
        app.waitFor("the share row shows") { list.findViewHolderForAdapterPosition(share())?.itemView?.findViewById<TextView>(R.id.label)?.text == app.activity.getString(R.string.menu_share_button) }
        list.findViewHolderForAdapterPosition(share())!!.itemView.performClick()
        app.at(R.id.shareInviteFriendsFragment)
        return app
    }
}
