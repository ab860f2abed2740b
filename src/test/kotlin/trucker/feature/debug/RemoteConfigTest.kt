/*
 * Opens the debug screen's remote-config list inside a navigation activity and checks both the
 * navigation and the rows that RemoteConfigViewModel shows. The only config values are the
 * defaults set in the test, so the rows are known exactly. A click with no text stays on the list.
 * A click with a value opens the text screen with that value as its "text" argument.
 */
package trucker.feature.debug

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.truckersreport.hammer.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import trucker.app.device.Navigation
import trucker.app.device.navigationActivity
import trucker.app.device.started
import trucker.common.config.di.configCommonModule
import trucker.common.connection.di.connectionModule
import trucker.common.storage.di.storageModule
import trucker.feature.debug.di.debugModule
import trucker.feature.debug.domain.DebugUseCase
import trucker.feature.debug.presentation.RemoteConfigViewModel
import trucker.library.activity.di.activityModule
import trucker.library.firebase.di.firebaseModule
import trucker.library.sp.di.spModule

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RemoteConfigTest {
    @After fun tearDown() { stopKoin() }

    @Test
    fun theDebugScreenListsTheRemoteConfigAndShowsAValueInFull() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Drops any FirebaseApp from an earlier test, so FirebaseRemoteConfig.getInstance uses the
        // one initialized next.
        FirebaseApp.clearInstancesForTest()
        FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("k").setProjectId("p").build())
        startKoin {
            androidContext(app)
            modules(spModule, storageModule, firebaseModule, connectionModule, configCommonModule, activityModule, debugModule,
                module { single { Navigation(get()) } })
        }
        // Waits for the defaults to be stored before any screen reads them. SUBSCRIPTION is a JSON
        // string and MIN_SUPPORT_VERSION_CODE is a long.
        runBlocking { withContext(Dispatchers.Default) { FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("SUBSCRIPTION" to "[{\"android_identifier\":\"pro\"}]", "MIN_SUPPORT_VERSION_CODE" to 5L)).await() } }
        val (activity, controller) = navigationActivity()
        started(activity)
        // Starts from the debug screen, so OpenRemoteConfig navigates from there.
        controller.navigate(R.id.debugFragment)
        get<DebugUseCase.OpenRemoteConfig>(DebugUseCase.OpenRemoteConfig::class.java).invoke(Unit)
        // Runs the queued navigation before the destination is checked.
        ShadowLooper.idleMainLooper()
        assertEquals(R.id.remoteConfigFragment, controller.currentDestination?.id)

        val viewModel = get<RemoteConfigViewModel>(RemoteConfigViewModel::class.java)
        // Maps each row's name to its shown value, so the check ignores row order.
        val rows = viewModel.states.value.rows.associate { it.name to it.value }
        // The long default 5 is listed as the string "5".
        assertEquals(mapOf("SUBSCRIPTION" to "[{\"android_identifier\":\"pro\"}]", "MIN_SUPPORT_VERSION_CODE" to "5"), rows)

        // A null text leaves the current destination unchanged.
        viewModel.onTextClick(null)
        ShadowLooper.idleMainLooper()
        assertEquals(R.id.remoteConfigFragment, controller.currentDestination?.id)
        viewModel.onTextClick(rows["SUBSCRIPTION"])
        ShadowLooper.idleMainLooper()
        assertEquals(R.id.remoteConfigTextFragment, controller.currentDestination?.id)
        // The clicked value is passed in full as the "text" argument.
        assertEquals(rows["SUBSCRIPTION"], controller.currentBackStackEntry?.arguments?.getString("text"))
    }
}
