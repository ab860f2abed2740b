/*
 * Checks which start route ForceSubscribeUseCase picks under different Remote Config values, on
 * Robolectric with a freshly initialised Firebase app and a Koin graph of the shared modules. The
 * start helper boots Firebase, then Koin, then calls remote. The remote helper writes a map as
 * Remote Config defaults and runs Initialize so the use cases read the values again. startRoute
 * asks LoadStartRoute for the route, and the tests read HereSDKManager.forceSubscribe beside it.
 * Each test must call start first, because remote and startRoute both resolve their use cases from
 * the Koin graph that start creates.
 */
package trucker.common.force.subscribe

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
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
import trucker.common.analytic.di.AnalyticModuleKt
import trucker.common.config.di.configCommonModule
import trucker.common.connection.di.connectionModule
import trucker.common.force.subscribe.di.forceSubscribeCommonModule
import trucker.common.force.subscribe.domain.ForceSubscribeUseCase
import trucker.common.force.subscribe.model.StartRoute
import trucker.common.maps.data.HereSDKManager
import trucker.common.permission.di.permissionModule
import trucker.common.storage.di.storageModule
import trucker.feature.subscription.data.SubscriptionRepositoryImpl
import trucker.feature.subscription.di.subscriptionModule
import trucker.feature.subscription.domain.SubscriptionRepository
import trucker.feature.subscription.domain.SubscriptionUseCase
import trucker.feature.subscription.model.Subscription
import trucker.feature.subscription.model.SubscriptionPhase
import trucker.feature.subscription.model.SubscriptionType
import trucker.library.activity.di.activityModule
import trucker.library.firebase.di.firebaseModule
import trucker.library.sp.di.spModule

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ForceSubscribeTest {
    /**
     * Koin's startKoin throws when a global Koin is already running, so stopping it after each
     * test lets the next test start its own graph.
     */
    @After fun tearDown() { stopKoin() }

    /** Remote values as given, then the repository reads them again (Initialize). */
    private fun remote(values: Map<String, Any>) = runBlocking {
        // The defaults write is awaited on Dispatchers.Default and finishes before Initialize runs
        // on the next line.
        withContext(Dispatchers.Default) { FirebaseRemoteConfig.getInstance().setDefaultsAsync(values).await() }
        // Initialize has to come after the await; called first, it would read the defaults left by
        // the previous write.
        get<ForceSubscribeUseCase.Initialize>(ForceSubscribeUseCase.Initialize::class.java).invoke()
    }

    /**
     * The order is fixed: Firebase first, then Koin, then remote, because remote resolves
     * Initialize from the Koin graph started here.
     */
    private fun start(values: Map<String, Any>) {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // FirebaseApp.initializeApp fails if a default app already exists, so any app left by an
        // earlier test in the same JVM is cleared first.
        FirebaseApp.clearInstancesForTest()
        FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("k").setProjectId("p").build())
        startKoin {
            androidContext(app)
            // Every use case the tests resolve must be reachable from these modules; if one is
            // left out, get fails when that use case is first resolved.
            modules(spModule, storageModule, firebaseModule, connectionModule, configCommonModule, AnalyticModuleKt.analyticModule,
                activityModule, permissionModule, subscriptionModule, forceSubscribeCommonModule)
        }
        remote(values)
    }

    /**
     * Each call evaluates the route again from the current remote values and subscription state,
     * so a test can change either and call it again.
     */
    private fun startRoute() = get<ForceSubscribeUseCase.LoadStartRoute>(ForceSubscribeUseCase.LoadStartRoute::class.java).invoke(Unit)

    @Test
    fun anUnpaidDriverIsSentToSubscribeWhileAPaidOneStartsNormally() {
        // Both switches are on, and there are two text options: one with a t1 title and a d1
        // description, and one with only a t1.
        start(mapOf("FORCE_BUY_SUBSCRIPTION_ENABLED" to true, "FORCE_BUY_SUBSCRIPTION_ACTIVITY_EXTREMES_ENABLED" to true,
            "FORCE_BUY_SUBSCRIPTION_TEXT_OPTIONS" to """[{"t1":"Go pro","d1":"Truck routes"},{"t1":"no description"}]""",
            "FORCE_BUY_SUBSCRIPTION_PAY_BUTTON_TEXT" to "Pay"))
        // nothing is bought (the billing stand-in answers unpaid)
        assertEquals(false, get<SubscriptionUseCase.LoadActiveSubscription>(SubscriptionUseCase.LoadActiveSubscription::class.java).invoke(Unit))
        val route = startRoute()
        assertTrue(route is StartRoute.ForceSubscribe)
        val model = (route as StartRoute.ForceSubscribe).model
        // Only "Go pro" is kept because the option without d1 is dropped, so a shown option needs
        // both fields.
        assertEquals(listOf("Go pro"), model.textOptions.map { it.title1 })
        assertEquals("Pay", model.payButtonText)
        // the forced subscribe screen itself: no Google maps fallback flag
        assertEquals(false, HereSDKManager.forceSubscribe.value)

        // paid (set by the test): the normal start, whatever the remote flags say
        val repository = get<SubscriptionRepository>(SubscriptionRepository::class.java) as SubscriptionRepositoryImpl
        // Writing the repository's subscriptions flow directly makes the user paid. One Active
        // Subscriber entry is enough for Default, even though FORCE_BUY_SUBSCRIPTION_ENABLED is
        // still true.
        repository.subscriptions.value = listOf(Subscription("pro", SubscriptionType.Subscriber, SubscriptionPhase.Active, "Pro", emptyList(), null, null))
        assertEquals(StartRoute.Default, startRoute())
    }

    @Test
    fun theOfferStaysOffWithoutTextsOrWhenSwitchedOff() {
        // switched off with no start date: the normal start, and the maps flag follows the remote switch
        start(mapOf("FORCE_BUY_SUBSCRIPTION_ACTIVITY_EXTREMES_ENABLED" to true,
            "FORCE_BUY_SUBSCRIPTION_TEXT_OPTIONS" to """[{"t1":"Go pro","d1":"Truck routes"}]"""))
        // ACTIVITY_EXTREMES is true, but neither ENABLED nor ENABLED_FROM is given, so the usable
        // text option alone does not force the offer.
        assertEquals(StartRoute.Default, startRoute())
        // In the first test the same switch was on, yet the flag read false because the forced
        // screen was chosen. Here no forced screen is chosen, so the flag reads true.
        assertEquals(true, HereSDKManager.forceSubscribe.value)

        // a start date in the past forces it; with no usable text it stays off
        val past = mapOf("FORCE_BUY_SUBSCRIPTION_ENABLED_FROM" to "2020-01-01 00:00:00+0000")
        // ENABLED is still absent, so only the past ENABLED_FROM value can turn the offer on in
        // this call.
        remote(past + ("FORCE_BUY_SUBSCRIPTION_TEXT_OPTIONS" to """[{"t1":"Go pro","d1":"Truck routes"}]"""))
        assertTrue(startRoute() is StartRoute.ForceSubscribe)
        // The forced screen is the start route again, and the flag reads false as in the first
        // test.
        assertEquals(false, HereSDKManager.forceSubscribe.value)
        remote(past + ("FORCE_BUY_SUBSCRIPTION_TEXT_OPTIONS" to """[{"t1":"no description"}]"""))
        // With the same past start date, the only option lacks d1. No option is usable, so the
        // start falls back to Default.
        assertEquals(StartRoute.Default, startRoute())
    }
}
