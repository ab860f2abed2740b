/*
 * Checks SwitchRouteUseCase.ContinueWithCheck on a started navigation activity, with
 * HereSDKManager.guidanceActive deciding whether the callback runs now or waits. A callback held
 * while guiding is released by SwitchRouteWarningViewModel.confirmWarning, and closeWarning takes
 * the nav controller back off the warning destination. The looper is idled after each step so that
 * posted navigation has run before the destination is checked.
 */
package trucker.common.guidance

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.truckersreport.hammer.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import trucker.app.device.navigationActivity
import trucker.app.device.started
import trucker.app.di.appModule
import trucker.common.guidance.di.guidanceCommonModule
import trucker.common.guidance.domain.GuidanceActiveUseCase
import trucker.common.guidance.domain.SwitchRouteUseCase
import trucker.common.guidance.presentation.SwitchRouteWarningViewModel
import trucker.common.maps.data.HereSDKManager
import trucker.common.permission.di.permissionModule
import trucker.library.activity.di.activityModule

/** "Replace the active route?": while guiding, a new route waits for the warning's confirmation; otherwise it goes at once. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SwitchRouteWarningTest {
    /**
     * guidanceActive is shared on HereSDKManager outside Koin, so it is reset here for later tests
     * in the JVM.
     */
    @After fun tearDown() { HereSDKManager.guidanceActive.value = false; stopKoin() }

    @Test
    fun whileGuidingTheNewRouteWaitsForTheWarningsConfirmation() = runBlocking {
        startKoin { androidContext(ApplicationProvider.getApplicationContext<Application>()); modules(activityModule, permissionModule, appModule, guidanceCommonModule) }
        // Set explicitly so the first call sees guidance off, whatever an earlier test left
        // behind.
        HereSDKManager.guidanceActive.value = false
        val (activity, controller) = navigationActivity()
        started(activity)
        // The favorite list is the destination the warning must hand back to at the end.
        controller.navigate(R.id.favoriteListFragment)
        val switchTo = get<SwitchRouteUseCase.ContinueWithCheck>(SwitchRouteUseCase.ContinueWithCheck::class.java)
        val opened = mutableListOf<String>()

        switchTo { opened += "first" }
        ShadowLooper.idleMainLooper()
        // With guidance off, the callback has run and the destination has not changed.
        assertEquals(listOf("first"), opened)
        assertEquals(R.id.favoriteListFragment, controller.currentDestination?.id)

        get<GuidanceActiveUseCase.Store>(GuidanceActiveUseCase.Store::class.java).invoke(true)
        switchTo { opened += "second" }
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("first"), opened)
        // While guiding, the callback is held and the controller has moved to the warning.
        assertEquals(R.id.switchRouteWarningFragment, controller.currentDestination?.id)

        // This view model from Koin reaches the held callback, because confirming it runs
        // "second".
        val warning = get<SwitchRouteWarningViewModel>(SwitchRouteWarningViewModel::class.java)
        warning.confirmWarning()
        // confirmWarning runs the held callback synchronously, before any looper step.
        assertEquals(listOf("first", "second"), opened)
        warning.closeWarning.invoke(Unit)
        ShadowLooper.idleMainLooper()
        // Closing the warning pops back to the list that was shown before it.
        assertEquals(R.id.favoriteListFragment, controller.currentDestination?.id)
    }
}
