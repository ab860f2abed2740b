/*
 * Drives the hazardous-materials screen end to end under Robolectric. It loads the view model from
 * the app's full Koin modules, switches one list row on through the real adapter and view holder,
 * presses back, and reads the stored set back through the use case.
 */
package trucker.feature.truckspec

import android.app.Application
import android.view.ContextThemeWrapper
import android.widget.FrameLayout
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.auth.FirebaseAuth
import com.truckersreport.hammer.R
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import trucker.app.system.coreModule
import trucker.app.system.dataModule
import trucker.app.system.domainModule
import trucker.app.system.presentationModule
import trucker.common.maps.model.HazMat
import trucker.feature.truckspec.domain.HazMatUseCase
import trucker.feature.truckspec.presentation.HazMatViewModel
import trucker.feature.truckspec.system.HazMatListAdapter

/**
 * Runs the full app Koin modules against a Firebase app set up fresh for each test.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HazMatTest {
    /**
     * Firebase instances are cleared and set up again so each test gets its own default app. An
     * anonymous sign-in is started before Koin builds the app modules.
     */
    @Before fun setUp() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        FirebaseApp.clearInstancesForTest()
        FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("k").setProjectId("p").build())
        FirebaseAuth.getInstance().signInAnonymously()
        startKoin { androidContext(app); modules(coreModule, dataModule, domainModule, presentationModule) }
    }

    @After fun tearDown() = stopKoin()

    /**
     * Polls up to 900 times, about 90 s in all, running main-looper work before each check. On
     * timeout it returns quietly and leaves the next assertion to fail.
     */
    private fun waitFor(check: () -> Boolean) {
        for (i in 0 until 900) { ShadowLooper.idleMainLooper(); if (check()) return; Thread.sleep(100) }
    }

    @Test
    fun aMaterialSwitchedOnInTheListIsStoredForTheUserOnBack() {
        val viewModel = get<HazMatViewModel>(HazMatViewModel::class.java)
        // Waits until the list has one entry per HazMat value.
        waitFor { viewModel.last().hazMats.size == HazMat.entries.size }
        assertEquals(HazMat.entries.map { false }, viewModel.last().hazMats.map { it.enabled })

        // the list row of "flammable" is switched on, then the screen is left
        val adapter = HazMatListAdapter(viewModel).apply { submitList(viewModel.last().hazMats) }
        val row = adapter.onCreateViewHolder(FrameLayout(ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.Theme_Trucker)), 0)
        // Binding at the enum ordinal relies on the list being in enum order.
        adapter.onBindViewHolder(row, HazMat.FLAMMABLE.ordinal)
        // The switch is checked while pressed, as a touch would do, and the press is released
        // afterwards.
        row.enabled.run { isPressed = true; isChecked = true; isPressed = false }
        viewModel.performBackPressAction()

        val observe = get<HazMatUseCase.Observe>(HazMatUseCase.Observe::class.java)
        var stored = emptySet<HazMat>()
        // Each pass reads the first value the observe flow gives and stops once the stored set is
        // not empty.
        waitFor { stored = runBlocking { observe(Unit).first() }; stored.isNotEmpty() }
        assertEquals(setOf(HazMat.FLAMMABLE), stored)
    }
}
