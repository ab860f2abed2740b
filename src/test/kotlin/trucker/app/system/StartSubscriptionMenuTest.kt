package trucker.app.system

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.revenuecat.purchases.ui.revenuecatui.activity.PaywallActivity
import com.revenuecat.purchases.ui.revenuecatui.customercenter.CustomerCenterActivity
import com.truckersreport.hammer.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import trucker.feature.landing.domain.LandingNavigation
import trucker.feature.settings.presentation.SettingsViewModel.State.Item
import trucker.feature.settings.system.SettingsAdapter

/** The menu's Subscription and Manage subscription rows start the paywall and the customer centre, activities the app declares (an undeclared one can't be started on a device). */
@RunWith(RobolectricTestRunner::class)
class StartSubscriptionMenuTest {
    @After fun tearDown() { stopKoin() }

    @Test
    fun theSubscriptionRowsStartThePaywallAndTheCustomerCentreTheAppDeclares() {
        val app = StartedApp()
        get<LandingNavigation>(LandingNavigation::class.java).goToDiscover()
        app.at(R.id.discoverFragment)
        app.tap(app.activity.requireViewById<View>(R.id.bottom_navigation).requireViewById(R.id.menu))
        app.at(R.id.settingsFragment)
        val list = app.screen().requireViewById<RecyclerView>(R.id.general_menu)
        fun started(item: Item): String? {
            val row = { (list.adapter as? SettingsAdapter)?.currentList.orEmpty().indexOf(item) }
            app.waitFor("the menu offers $item") { row() >= 0 }
            list.scrollToPosition(row())
            app.waitFor("$item shows") { list.findViewHolderForAdapterPosition(row())?.itemView?.isShown == true }
            app.tap(list.findViewHolderForAdapterPosition(row())!!.itemView)
            var started: Intent? = null
            app.waitFor("$item starts a screen") { started = started ?: shadowOf(app.activity.application).nextStartedActivity; started != null }
            return app.activity.packageManager.resolveActivity(started!!, 0)?.activityInfo?.name
        }
        assertEquals(PaywallActivity::class.java.name, started(Item.Subscriptions))
        assertEquals(CustomerCenterActivity::class.java.name, started(Item.ManageSubscriptions))
    }
}
