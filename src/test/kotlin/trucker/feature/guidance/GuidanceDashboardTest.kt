/*
 * Checks two dashboard use cases under Robolectric. The first decides whether the ETA panel points
 * at the next waypoint; the second carries a menu action from its Store use case to its Observe
 * use case. The first test needs Firebase, config and storage because an unset choice falls back
 * to a remote value, while the second needs only guidanceDashboardModule. Flows are read with
 * first() inside runBlocking.
 */
package trucker.feature.guidance

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import trucker.common.config.di.configCommonModule
import trucker.common.connection.di.connectionModule
import trucker.common.guidance.di.guidanceCommonModule
import trucker.common.guidance.domain.ETADisplayRepository
import trucker.common.guidance.model.ETADisplay
import trucker.common.storage.di.storageModule
import trucker.feature.guidance.dashboard.di.guidanceDashboardModule
import trucker.feature.guidance.dashboard.domain.DashboardUseCase
import trucker.feature.guidance.dashboard.domain.GuidanceMenuActionUseCase
import trucker.feature.guidance.dashboard.model.GuidanceMenuAction
import trucker.library.firebase.di.firebaseModule
import trucker.library.sp.di.spModule

/** The guidance menu: its ETA panel shows the next stop or the destination, and its actions reach the screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GuidanceDashboardTest {
    @After fun tearDown() { stopKoin() }

    private inline fun <reified T : Any> get(): T = KoinJavaComponent.get(T::class.java)

    @Test
    fun etaPanelFollowsTheStoredChoiceElseTheRemoteDefault() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<Application>()
        FirebaseApp.clearInstancesForTest()
        // Firebase is set up before Koin so the Firebase and config modules can resolve.
        FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("k").setProjectId("p").build())
        startKoin { androidContext(app); modules(spModule, firebaseModule, connectionModule, configCommonModule, storageModule, guidanceCommonModule, guidanceDashboardModule) }
        val showNextWaypoint = get<DashboardUseCase.ObserveShowNextWaypoint>()
        // nothing stored: the remote default (off) shows the destination
        assertEquals(false, showNextWaypoint.invoke(Unit).first())
        // Each assertion invokes the use case again, so it reads the newly stored choice.
        get<ETADisplayRepository>().store(ETADisplay.UPCOMING_STOP)
        assertEquals(true, showNextWaypoint.invoke(Unit).first())
        get<ETADisplayRepository>().store(ETADisplay.FINAL_DESTINATION)
        // An explicit FINAL_DESTINATION gives the same answer as the remote default.
        assertEquals(false, showNextWaypoint.invoke(Unit).first())
    }

    @Test
    fun menuActionReachesTheGuidanceScreen() = runBlocking {
        // No Android context or Firebase is needed, since only the dashboard module is loaded.
        startKoin { modules(guidanceDashboardModule) }
        get<GuidanceMenuActionUseCase.Store>().invoke(GuidanceMenuAction.Search("fuel"))
        // The observer subscribes after the store, so the test relies on the flow keeping the last
        // action for a late subscriber.
        assertEquals(GuidanceMenuAction.Search("fuel"), get<GuidanceMenuActionUseCase.Observe>().invoke(Unit).first())
    }
}
