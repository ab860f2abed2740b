/*
 * Drives the subscription flow end to end under Robolectric with a large Koin graph. A test module
 * adds fixed app and device values, plus one Navigation instance bound to two navigation
 * interfaces. The RevenueCat controller implementation is the shared state: the test reads its
 * billingUpdated flag and writes its subscribe and billingPurchase flows to steer each gate. A
 * bare FragmentActivity is reported through the activity events and queue, so that launches can be
 * observed on its shadow. The steps run in a fixed order, because each assertion consumes the
 * intent it checks and the next launch must be the only one pending.
 */
package trucker.feature.revenue.cat

import android.app.Application
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.WorkManagerTestInitHelper
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.revenuecat.purchases.ui.revenuecatui.activity.PaywallActivity
import com.revenuecat.purchases.ui.revenuecatui.customercenter.CustomerCenterActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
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
import trucker.app.device.Navigation
import trucker.common.analytic.di.AnalyticModuleKt
import trucker.common.android.di.AndroidModuleKt
import trucker.common.android.model.AndroidVersion
import trucker.common.android.model.ApplicationVersion
import trucker.common.android.model.Device
import trucker.common.chat.di.chatCommonModule
import trucker.common.chat.store.di.ChatStoreModuleKt
import trucker.common.config.di.configCommonModule
import trucker.common.connection.di.connectionModule
import trucker.common.datetime.di.dateTimeModule
import trucker.common.devtools.di.devToolsModule
import trucker.common.google.services.di.googleServicesModule
import trucker.common.guidance.di.guidanceCommonModule
import trucker.common.network.di.networkModule
import trucker.common.obstacle.di.obstacleModule
import trucker.common.offline.di.offlineCommonMapsModule
import trucker.common.permission.di.permissionModule
import trucker.common.room.di.roomModule
import trucker.common.security.di.securityModule
import trucker.common.storage.di.storageModule
import trucker.common.unit.di.unitModule
import trucker.feature.guidance.data.GuidanceLeaveActionRepositoryImpl
import trucker.feature.guidance.domain.GuidanceActiveWarningUseCase
import trucker.feature.guidance.domain.GuidanceFeatureNavigation
import trucker.feature.guidance.domain.GuidanceLeaveActionRepository
import trucker.feature.revenue.cat.data.RevenueCatControllerImpl
import trucker.feature.revenue.cat.di.revenueCatModule
import trucker.feature.revenue.cat.domain.RevenueCatController
import trucker.feature.revenue.cat.domain.RevenueCatUseCase
import trucker.feature.revenue.cat.model.RevenueCatPurchase
import trucker.feature.revenue.cat.model.Subscribe
import trucker.feature.route.calculation.domain.RouteCalculationNavigation
import trucker.feature.route.calculation.domain.RouteCalculationUseCase
import trucker.feature.settings.di.settingsModule
import trucker.feature.settings.domain.SettingsNavigation
import trucker.feature.settings.presentation.SettingsViewModel
import trucker.library.activity.device.ActivityEvent
import trucker.library.activity.device.ActivityEvents
import trucker.library.activity.device.ActivityQueue
import trucker.library.activity.di.activityModule
import trucker.library.firebase.di.firebaseModule
import trucker.library.link.di.linkModule
import trucker.library.sp.di.spModule
import java.lang.ref.WeakReference
import java.time.Duration

/** The subscription purchase UI: where the code gates, the RevenueCat paywall opens; manage subscription opens the customer centre, or the Play subscriptions page for a store-only purchase. Nothing is bought offline. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PaywallTest {
    /**
     * Only Koin is stopped here. FirebaseApp and WorkManager are set up again at the start of the
     * test.
     */
    @After fun tearDown() { stopKoin() }

    /**
     * Polls for up to 60 seconds. Each round advances the main looper's clock by 100 ms to run
     * posted work, then sleeps 10 ms of real time so background threads can post more. The final
     * assertTrue makes a timeout fail with the given message instead of passing silently.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60_000
        while (!condition() && System.currentTimeMillis() < deadline) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(10) }
        assertTrue(what, condition())
    }

    @Test
    fun theGatesOpenThePaywallAndNothingIsPaidOffline() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Robolectric runs no app startup initializers, so WorkManager is set up with its test
        // helper before any graph member can ask for it.
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        FirebaseApp.clearInstancesForTest()
        FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("k").setProjectId("p").build())
        startKoin {
            androidContext(app)
            modules(spModule, storageModule, firebaseModule, connectionModule, configCommonModule, activityModule, AnalyticModuleKt.analyticModule,
                revenueCatModule, offlineCommonMapsModule, guidanceCommonModule, chatCommonModule, ChatStoreModuleKt.chatStoreModule, roomModule, devToolsModule, networkModule, securityModule, AndroidModuleKt.androidModule, googleServicesModule,
                permissionModule, unitModule, dateTimeModule, linkModule, obstacleModule, settingsModule, module {
                    // This module supplies values a real device would report: the app version, an
                    // application id, and a device description with API level 35.
                    single { ApplicationVersion("1.0", 1) }
                    single { trucker.common.android.model.ApplicationId() }
                    single { Device("m", "m", "b", "f", AndroidVersion(35)) }
                    // One Navigation instance is bound to both SettingsNavigation and
                    // GuidanceFeatureNavigation, so either interface resolves to the same object.
                    single { Navigation(get()) } binds arrayOf(SettingsNavigation::class, GuidanceFeatureNavigation::class)
                    single<GuidanceLeaveActionRepository> { GuidanceLeaveActionRepositoryImpl() }
                    // A factory, so every resolution builds a new use case from its three
                    // dependencies.
                    factory { GuidanceActiveWarningUseCase.ContinueWithCheck(get(), get(), get()) }
                })
        }
        // Cast to the implementation to reach state the interface does not expose: billingUpdated,
        // billingPurchase and subscribe.
        val controller = get<RevenueCatController>(RevenueCatController::class.java) as RevenueCatControllerImpl
        // the app's screen, as the activity callbacks report it: the paywall launcher binds to it on create
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).create().get()
        // The create event is what the launcher binds to. It is emitted with tryEmit, which does
        // not suspend, inside runBlocking.
        get<ActivityEvents>(ActivityEvents::class.java).eventsChannel.tryEmit(ActivityEvent.ActivityCreate(WeakReference(activity)))
        // The queue's current activity is set separately from the create event.
        get<ActivityQueue>(ActivityQueue::class.java).currentActivity.set(activity)
        // Runs everything the create event posted to the main looper before any gate is tried.
        shadowOf(Looper.getMainLooper()).idle()
        // nextStartedActivityForResult removes the intent it returns, so each call sees only
        // launches made since the last one. It returns null when nothing was started.
        fun started() = shadowOf(activity).nextStartedActivityForResult?.intent?.component?.className

        // offline the store query ends without a purchase: unpaid
        controller.storeBilling()
        // storeBilling completes asynchronously, so the test waits for billingUpdated before
        // reading the purchase.
        waitFor("the billing query ends") { controller.billingUpdated.value }
        assertEquals(RevenueCatPurchase.None.INSTANCE, controller.loadPurchase())

        // route calculation's gate: not forced, so the calculation opens; once forced (the state remote config's force-buy rule gives, set here), the paywall instead
        val calculations = mutableListOf<Unit>()
        val gate = RouteCalculationUseCase.NavigateToRouteCalculation(get(RevenueCatUseCase.LoadSubscribe::class.java), get(RevenueCatUseCase.LaunchPaywall::class.java),
            object : RouteCalculationNavigation { override fun goBack() {}; override fun toRouteCalculation() { calculations += Unit } })
        // With subscribe not forced, the gate navigates once and starts no activity.
        gate(null)
        assertEquals(1, calculations.size)
        assertEquals(null, started())
        // Forcing the rule makes the next gate call launch the paywall. The calculation count
        // stays at 1, showing no navigation happened.
        controller.subscribe.value = Subscribe.FORCE
        gate(null)
        assertEquals(1, calculations.size)
        // started removed the paywall intent here, so the pending queue is empty before the
        // settings steps begin.
        assertEquals(PaywallActivity::class.java.name, started())

        // the settings entries: Subscription opens the paywall, Manage subscription the customer centre
        val settings = get<SettingsViewModel>(SettingsViewModel::class.java)
        settings.openSubscriptions()
        // Settings opens asynchronously. peek waits without consuming, then started takes the
        // intent for the check below.
        waitFor("the paywall opens from settings") { shadowOf(activity).peekNextStartedActivityForResult() != null }
        assertEquals(PaywallActivity::class.java.name, started())
        settings.openManageSubscriptions()
        // The previous intent was already consumed, so a non-null peek here can only be the new
        // customer centre launch.
        waitFor("the customer centre opens") { shadowOf(activity).peekNextStartedActivityForResult() != null }
        assertEquals(CustomerCenterActivity::class.java.name, started())

        // a purchase only the store knows of (set here by the test): paid, and manage opens the Play subscriptions page for it
        controller.billingPurchase.value = "pro"
        // With a store purchase set, loadPurchase reports a subscription carrying that product id.
        assertEquals(RevenueCatPurchase.Subscription("pro"), controller.loadPurchase())
        settings.openManageSubscriptions()
        // This launch is a plain startActivity from the application context, not from the activity
        // for a result, so it is watched on the application's shadow.
        waitFor("the Play subscriptions page opens") { shadowOf(app).peekNextStartedActivity() != null }
        // The expected address carries the product id and the app's package as query parameters.
        assertEquals("https://play.google.com/store/account/subscriptions?sku=pro&package=com.example.app", shadowOf(app).nextStartedActivity.dataString)
    }
}
