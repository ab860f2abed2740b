package trucker.app.system

import android.app.Activity
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.recyclerview.widget.RecyclerView
import com.revenuecat.purchases.ui.revenuecatui.activity.PaywallActivity
import com.revenuecat.purchases.ui.revenuecatui.customercenter.CustomerCenterActivity
import com.truckersreport.hammer.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import trucker.feature.landing.domain.LandingNavigation
import trucker.feature.revenue.cat.domain.RevenueCatController
import trucker.feature.revenue.cat.model.RevenueCatPurchase
import trucker.feature.settings.presentation.SettingsViewModel.State.Item
import trucker.feature.settings.system.SettingsAdapter
import trucker.library.firebase.data.RemoteConfig

/** The menu's Subscription and Manage subscription rows start the paywall and the customer centre, activities the app declares (an undeclared one can't be started on a device), and each, started from its Intent as Android starts it, shows its Compose screen (offline: loading or error) until back returns to the menu, with nothing bought. */
@RunWith(RobolectricTestRunner::class)
class StartSubscriptionMenuTest {
    @After fun tearDown() { stopKoin() }

    @Test
    fun theSubscriptionRowsStartThePaywallAndTheCustomerCentreTheAppDeclares() {
        val app = StartedApp()
        app.passTheStart() // the EULA signed: the landing screen configures RevenueCat, as on a first start
        app.waitFor("the landing screen is left") { app.host.navController.currentDestination?.id != R.id.landingFragment }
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
            val name = app.activity.packageManager.resolveActivity(started!!, 0)?.activityInfo?.name
            app.controller.pause().stop()
            // frames come with the clock, as on a device: Robolectric's own vsync runs the next frame at once, so the screens' endless loading animations never let the looper go idle
            ShadowChoreographer.setPaused(true)
            val screen = Robolectric.buildActivity(Class.forName(name!!).asSubclass(Activity::class.java), started).setup()
            val content = screen.get().requireViewById<ViewGroup>(android.R.id.content).getChildAt(0)
            app.waitFor("$name shows its screen") { content is ComposeView && content.isShown && content.height > 0 && texts(content).isNotEmpty() }
            for (action in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) screen.get().dispatchKeyEvent(KeyEvent(action, KeyEvent.KEYCODE_BACK))
            app.waitFor("back closes $name") { screen.get().isFinishing }
            shadowOf(app.activity).receiveResult(started, shadowOf(screen.get()).resultCode, shadowOf(screen.get()).resultIntent)
            screen.pause().stop().destroy()
            app.controller.restart().start().resume()
            app.at(R.id.settingsFragment)
            return name
        }
        assertEquals(PaywallActivity::class.java.name, started(Item.Subscriptions))
        assertEquals(CustomerCenterActivity::class.java.name, started(Item.ManageSubscriptions))
        assertEquals(RevenueCatPurchase.None.INSTANCE, get<RevenueCatController>(RevenueCatController::class.java).loadPurchase())
    }

    /** A forced subscription (remote switch on, no trial) opens the paywall once a first start has left the landing screen, with nothing bought. */
    @Test
    fun aForcedSubscriptionOpensThePaywallAfterTheStart() {
        runBlocking { withContext(Dispatchers.Default) { get<RemoteConfig>(RemoteConfig::class.java).value.setDefaultsAsync(mapOf("FORCE_BUY_SUBSCRIPTION_ENABLED" to true, "FORCE_BUY_SUBSCRIPTION_TRIAL_PERIOD_MINUTES" to 0L)).await() } }
        val app = StartedApp(180_000)
        app.passTheStart()
        val started = mutableListOf<String?>()
        app.waitFor("the paywall starts") {
            generateSequence { shadowOf(app.activity.application).nextStartedActivity }.forEach { started += app.activity.packageManager.resolveActivity(it, 0)?.activityInfo?.name }
            PaywallActivity::class.java.name in started
        }
        assertEquals(RevenueCatPurchase.None.INSTANCE, get<RevenueCatController>(RevenueCatController::class.java).loadPurchase())
    }

    /** The texts that a Compose screen shows (its semantics tree). */
    private fun texts(screen: ComposeView): List<String> {
        fun SemanticsNode.texts(): List<String> = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + children.flatMap { it.texts() }
        return (screen.getChildAt(0) as RootForTest).semanticsOwner.unmergedRootSemanticsNode.texts()
    }
}
