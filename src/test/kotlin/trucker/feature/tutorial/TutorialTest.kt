/*
 * Drives the tutorial view model through step changes and a skip, capturing analytics events from
 * the Timber log. Only messages starting "Firebase, " are kept, cut to the event name. It checks
 * the logged events, the button flags after the last step, and that skipping stores the tutorial
 * as shown and hides it.
 */
package trucker.feature.tutorial

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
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
import timber.log.Timber
import trucker.common.analytic.di.AnalyticModuleKt
import trucker.common.android.model.AndroidVersion
import trucker.common.android.model.ApplicationVersion
import trucker.common.android.model.Device
import trucker.common.google.services.di.googleServicesModule
import trucker.common.storage.di.storageModule
import trucker.feature.tutorial.di.tutorialModule
import trucker.feature.tutorial.domain.TutorialShownUseCase
import trucker.feature.tutorial.presentation.TutorialViewModel
import trucker.library.firebase.di.firebaseModule
import trucker.library.sp.di.spModule

/**
 * Captures analytics events through a Timber tree that lives only for the test.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TutorialTest {
    /**
     * Event names in the order they were logged.
     */
    private val events = mutableListOf<String>()
    private val tree = object : Timber.Tree() {
        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
            // Keeps only the part between the prefix and the first colon. For example, "Firebase,
            // TOUR_STEP_2: x" adds "TOUR_STEP_2".
            if (message.startsWith("Firebase, ")) events += message.removePrefix("Firebase, ").substringBefore(':')
        }
    }

    /**
     * The tree is uprooted so later tests do not keep appending to this list.
     */
    @After fun tearDown() { Timber.uproot(tree); stopKoin() }

    @Test
    fun stepsShownByThePagerAreLoggedAndSkipStoresTheTutorialAsShown() = runBlocking {
        Timber.plant(tree)
        val app = ApplicationProvider.getApplicationContext<Application>()
        FirebaseApp.clearInstancesForTest()
        FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("k").setProjectId("p").build())
        startKoin {
            androidContext(app)
            modules(spModule, storageModule, firebaseModule, AnalyticModuleKt.analyticModule, googleServicesModule, tutorialModule, module {
                single { ApplicationVersion() }
                single { Device("m", "m", "b", "f", AndroidVersion(35)) }
            })
        }
        val vm = get<TutorialViewModel>(TutorialViewModel::class.java)
        vm.onStepChange(1, false)
        vm.onStepChange(3, true)
        // Only one event is expected from the two step changes.
        assertEquals(listOf("TOUR_STEP_2"), events)
        val last = vm.last()
        // After the call with step 3 and true, previous is enabled, next is disabled and skip is
        // highlighted.
        assertEquals(listOf(true, false, true), listOf(last.previousEnabled, last.nextEnabled, last.skipHighlighted))

        vm.onSkip()
        val load = get<TutorialShownUseCase.Load>(TutorialShownUseCase.Load::class.java)
        // Waits up to 5 s until Load reports the tutorial as shown and a second event has been
        // logged, running main-looper work between checks.
        withTimeout(5000) { while (!load(Unit) || events.size < 2) { ShadowLooper.idleMainLooper(); delay(10) } }
        assertEquals(listOf("TOUR_STEP_2", "TOUR_START_USING_HAMMER"), events)
        // After skipping, neither the intro nor the steps are visible.
        assertEquals(false, vm.last().introVisible || vm.last().stepsVisible)
    }
}
