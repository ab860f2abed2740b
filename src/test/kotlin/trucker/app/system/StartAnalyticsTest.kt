package trucker.app.system

import android.Manifest
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.core.os.bundleOf
import androidx.test.core.app.ApplicationProvider
import com.google.android.finsky.externalreferrer.IGetInstallReferrerService
import com.google.android.gms.measurement.AppMeasurementService
import com.truckersreport.hammer.R
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import trucker.feature.landing.domain.LandingNavigation

/** Analytics from the start: once the EULA is signed the install referrer that the Play Store reports goes to Firebase Analytics, as does the event Explore logs when it opens. */
@RunWith(RobolectricTestRunner::class)
class StartAnalyticsTest {
    @After fun tearDown() { stopKoin() }

    @Test
    fun theInstallReferrerAndExploresEventReachFirebaseAnalytics() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE) // a normal permission of the manifest, granted at install on a device
        ShadowLog.setLoggable("FA", Log.VERBOSE) // Firebase Analytics reports each event it records in its debug log
        // binding reaches the library's own measurement service declared in the manifest (Robolectric binds only services it is handed)
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, AppMeasurementService::class.java),
            Robolectric.buildService(AppMeasurementService::class.java).create().get().onBind(Intent("com.google.android.gms.measurement.START")))
        // a Play Store that installed the app from a campaign link: its referrer service answers the referrer
        val store = ComponentName("com.android.vending", "com.google.android.finsky.externalreferrer.GetInstallReferrerService")
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = store.packageName; longVersionCode = 80837300 })
        shadowOf(app.packageManager).addServiceIfNotPresent(store)
        shadowOf(app.packageManager).addIntentFilterForService(store, IntentFilter("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"))
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(Intent("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE").setComponent(store), store, object : IGetInstallReferrerService.Stub() {
            override fun c(request: Bundle) = bundleOf("install_referrer" to "utm_source=fleet&utm_medium=card")
        })

        val started = StartedApp(120_000)
        started.waitFor("the EULA shows") { started.activity.requireViewById<View>(R.id.eula).isShown }
        started.activity.requireViewById<View>(R.id.eula_accept).performClick()
        fun recorded(what: String) = ShadowLog.getLogs().any { it.tag == "FA" && "Logging event: origin=app,name=" in it.msg && what in it.msg }
        started.waitFor("the install referrer reaches Firebase Analytics") { recorded("install_referrer=utm_source=fleet&utm_medium=card") }
        // a screen event: Explore opening is logged through the analytics use case's processor for it
        get<LandingNavigation>(LandingNavigation::class.java).goToDiscover()
        started.waitFor("Explore's screen event reaches Firebase Analytics") { recorded("name=DISCOVER_IN,") }
    }
}
