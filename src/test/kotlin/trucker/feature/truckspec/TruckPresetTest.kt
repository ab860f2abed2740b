/*
 * Exercises truck presets through the truck spec use cases with Koin and Firebase under
 * Robolectric. One test edits the flatbed preset, selects it, and checks that the selected spec
 * carries the edit. The other, run without a signed-in user, checks that the full preset list
 * equals the built-in list.
 */
package trucker.feature.truckspec

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.runBlocking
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
import trucker.common.analytic.di.AnalyticModuleKt
import trucker.common.android.model.AndroidVersion
import trucker.common.android.model.ApplicationVersion
import trucker.common.android.model.Device
import trucker.common.storage.di.storageModule
import trucker.common.unit.model.Dimension
import trucker.common.unit.model.TruckSpec
import trucker.feature.truckspec.di.truckSpecModule
import trucker.feature.truckspec.domain.SelectedPresetUseCase
import trucker.feature.truckspec.domain.TruckPresetUseCase
import trucker.library.firebase.di.firebaseModule
import trucker.library.sp.di.spModule

/**
 * Each test calls start first, choosing whether a Firebase user is signed in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TruckPresetTest {
    @After fun tearDown() { stopKoin() }

    /**
     * Firebase is reset and set up again on every call, so tests do not share a Firebase app.
     */
    private fun start(signedIn: Boolean) {
        val app = ApplicationProvider.getApplicationContext<Application>()
        FirebaseApp.clearInstancesForTest()
        FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("k").setProjectId("p").build())
        // The sign-in is started only when asked for; the signed-out test relies on there being no
        // user.
        if (signedIn) FirebaseAuth.getInstance().signInAnonymously()
        startKoin {
            androidContext(app)
            // Besides the feature modules, an inline module supplies an ApplicationVersion and a
            // fixed Device for the analytics module.
            modules(spModule, storageModule, firebaseModule, AnalyticModuleKt.analyticModule, truckSpecModule,
                module { single { ApplicationVersion() }; single { Device("m", "m", "b", "f", AndroidVersion(35)) } })
        }
    }

    @Test
    fun anEditedAndSelectedPresetIsTheSpecRoutesUse() = runBlocking {
        start(signedIn = true)
        val loadSelected = get<SelectedPresetUseCase.LoadSelectedSpec>(SelectedPresetUseCase.LoadSelectedSpec::class.java)
        // Before any selection, the selected spec is a dry van.
        assertEquals(TruckSpec.TruckType.DRY_VAN, loadSelected().truckType)

        val flatbed = get<TruckPresetUseCase.Load>(TruckPresetUseCase.Load::class.java)(TruckSpec.TruckType.FLATBED)
        // Only the height is changed, to 3.5 m; copy keeps the rest of the loaded flatbed preset.
        get<TruckPresetUseCase.UpdatePreset>(TruckPresetUseCase.UpdatePreset::class.java)(flatbed.copy(height = Dimension(3.5)))
        get<SelectedPresetUseCase.SelectPreset>(SelectedPresetUseCase.SelectPreset::class.java)(TruckSpec.TruckType.FLATBED)

        // Loading again after the update and the selection must return the edited flatbed, with
        // the height matched to within 1e-9 m.
        val selected = loadSelected()
        assertEquals(TruckSpec.TruckType.FLATBED, selected.truckType)
        assertEquals(3.5, selected.height.meters, 1e-9)
    }

    @Test
    fun withoutStoredPresetsTheBuiltInsKeepTheirOrderAndSizes() = runBlocking {
        start(signedIn = false)
        val all = get<TruckPresetUseCase.LoadAll>(TruckPresetUseCase.LoadAll::class.java)()
        // With no stored presets, the loaded list must match the built-in list in order and in
        // every value.
        assertEquals(TruckPresetUseCase.getTruckTypesList(), all)
        // The built-in bobtail has no trailers.
        assertEquals(TruckSpec.NumberOfTrailers.NONE, all.first { it.truckType == TruckSpec.TruckType.BOBTAIL }.numberOfTrailers)
    }
}
