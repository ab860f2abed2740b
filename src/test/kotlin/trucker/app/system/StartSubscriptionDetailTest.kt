package trucker.app.system

import android.widget.Button
import android.widget.TextView
import androidx.core.os.bundleOf
import com.android.billingclient.api.ProductDetails
import com.google.firebase.auth.FirebaseAuth
import com.truckersreport.hammer.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import trucker.feature.subscription.device.BillingControllerImpl
import trucker.feature.subscription.domain.BillingController
import trucker.feature.subscription.domain.SubscriptionNavigation
import trucker.feature.subscription.domain.SubscriptionUseCase
import trucker.feature.subscription.system.SubscriptionDetailFragment
import trucker.library.firebase.data.RemoteConfig

/**
 * The subscription detail screen, which no navigation of the app opens: it is put on the started app here, with a
 * SubscriptionNavigation that records going back (the app binds none), for a signed-in driver. With the store's products for the remote
 * catalogue (fed in here: offline the billing library gives none), the chosen product shows its tier (the subscriber
 * product plus access, a higher one pro access), another selection changes it, and Deny closes it. Nothing is bought.
 */
@RunWith(RobolectricTestRunner::class)
class StartSubscriptionDetailTest {
    @After fun tearDown() { stopKoin() }

    @Test
    fun theChosenOfferShowsItsTierAndAnotherSelectionChangesIt() {
        runBlocking { withContext(Dispatchers.Default) { get<RemoteConfig>(RemoteConfig::class.java).value.setDefaultsAsync(mapOf("SUBSCRIPTION" to
            """[{"android_identifier":"subscriber","name":"Subscriber","display":true},{"android_identifier":"supporter","name":"Supporter","display":true}]""")).await() } }
        val app = StartedApp()
        FirebaseAuth.getInstance().signInAnonymously()
        val backs = mutableListOf<Unit>()
        loadKoinModules(module { single<SubscriptionNavigation> { object : SubscriptionNavigation {
            override fun goBack() { backs += Unit }
            override fun openDetail(productId: String?) {}
            override fun openFeedback() {}
        } } })
        val billing = get<BillingController>(BillingController::class.java) as BillingControllerImpl
        val offers = listOf("subscriber", "supporter").map { id ->
            ProductDetails::class.java.getDeclaredConstructor(String::class.java).apply { isAccessible = true }
                .newInstance("""{"productId":"$id","type":"subs","title":"$id","name":"$id","description":"","skuDetailsToken":"t"}""")
        }
        val fragment = SubscriptionDetailFragment().apply { arguments = bundleOf("productId" to "subscriber") }
        app.activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        fun text(id: Int) = fragment.requireView().requireViewById<TextView>(id).text.toString()

        // the store answers with the catalogue's products (its own empty answer offline may come later: fed again until shown)
        app.waitFor("the subscriber product shows plus access") {
            if (billing.productDetails.value.isEmpty()) billing.productDetails.value = offers
            text(R.id.title) == "Plus Access"
        }
        assertEquals(app.activity.getString(R.string.cost_subscription_plus), text(R.id.subscribe))

        get<SubscriptionUseCase.SelectSubscription>(SubscriptionUseCase.SelectSubscription::class.java).invoke("supporter")
        app.waitFor("the supporter product shows pro access") { text(R.id.title) == "PRO Access" }
        assertEquals(app.activity.getString(R.string.cost_subscription_pro), text(R.id.subscribe))

        fragment.requireView().requireViewById<Button>(R.id.deny).performClick()
        app.waitFor("deny closes the screen") { backs.isNotEmpty() }
        assertEquals(false, get<SubscriptionUseCase.LoadActiveSubscription>(SubscriptionUseCase.LoadActiveSubscription::class.java).invoke(Unit))
    }
}
