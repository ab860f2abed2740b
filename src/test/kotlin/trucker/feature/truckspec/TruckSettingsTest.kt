/*
 * Checks that the truck settings summary follows stored data. The selected preset and the stored
 * hazardous materials are written through use cases, then the test polls until the view model's
 * state shows the flatbed name and a count of two.
 */
package trucker.feature.truckspec

import android.app.Application
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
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
import trucker.common.unit.model.TruckSpec
import trucker.feature.truckspec.data.HazMatFirebaseRepositoryImpl
import trucker.feature.truckspec.domain.HazMatUseCase
import trucker.feature.truckspec.domain.SelectedPresetUseCase
import trucker.feature.truckspec.presentation.TruckSettingsViewModel
import trucker.feature.truckspec.presentation.TruckSpecNameFormat
import trucker.library.text.model.Text

/**
 * Runs the full app Koin modules on a freshly set-up Firebase app with an anonymous sign-in
 * started.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TruckSettingsTest {
    /**
     * Firebase instances are cleared first, so the default app set up here is the only one.
     */
    @Before fun setUp() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        FirebaseApp.clearInstancesForTest()
        FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("k").setProjectId("p").build())
        FirebaseAuth.getInstance().signInAnonymously()
        startKoin { androidContext(app); modules(coreModule, dataModule, domainModule, presentationModule) }
    }

    @After fun tearDown() = stopKoin()

    @Test
    fun theSummaryShowsTheSelectedTruckTypeAndHowManyHazardousMaterials() {
        val viewModel = get<TruckSettingsViewModel>(TruckSettingsViewModel::class.java)
        var state: TruckSettingsViewModel.State? = null
        // States are collected in the view model's own scope, and each new state replaces the
        // local copy that the loop below reads.
        viewModel.states.onEach { state = it }.launchIn(viewModel.viewModelScope)
        // The preset is selected through its use case. The materials are written straight to the
        // Firebase repository held by the Store use case, as a set of two.
        runBlocking {
            get<SelectedPresetUseCase.SelectPreset>(SelectedPresetUseCase.SelectPreset::class.java)(TruckSpec.TruckType.FLATBED)
            (get<HazMatUseCase.Store>(HazMatUseCase.Store::class.java).repository as HazMatFirebaseRepositoryImpl).store(setOf(HazMat.GAS, HazMat.POISON))
        }
        // The expected type text is the resource that TruckSpecNameFormat gives for a flatbed,
        // with no arguments.
        val flatbed = Text.Resource(TruckSpecNameFormat().format(TruckSpec.TruckType.FLATBED), emptyList())
        // Polls up to 900 times at 100 ms, running main-looper work each time, until both fields
        // match. The assertions then report whatever state was reached.
        for (i in 0 until 900) { ShadowLooper.idleMainLooper(); if (state?.truckType == flatbed && state.hazMat == Text("2")) break; Thread.sleep(100) }
        assertEquals(flatbed, state?.truckType)
        // Two stored materials appear as the text "2".
        assertEquals(Text("2"), state?.hazMat)
    }
}
