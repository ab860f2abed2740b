/*
 * Builds the full app dependency graph under Robolectric, stores one picked trailer-count
 * restriction in the restriction repository, then waits for the map content view model to show it.
 * The repository singleton taken from Koin is the shared state between the store call and the view
 * model, so Koin has to be started before either is fetched. The icon provider has to be set
 * before storing, because without one the repository keeps nothing.
 */
package trucker.feature.restriction

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.here.sdk.core.IntegerRange
import com.here.sdk.mapview.IconProvider
import com.here.sdk.mapview.PickMapContentResult.VehicleRestrictionResult
import com.here.sdk.transport.VehicleRestriction
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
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
import trucker.app.system.coreModule
import trucker.app.system.dataModule
import trucker.app.system.domainModule
import trucker.app.system.presentationModule
import trucker.common.maps.data.HereSDKManager
import trucker.common.maps.model.Restriction
import trucker.feature.map.content.presentation.MapContentViewModel
import trucker.feature.restriction.data.RestrictionRepositoryImpl
import trucker.feature.restriction.domain.RestrictionUseCase

/** A truck restriction picked on the map shows in the map content sheet as a restriction row (its icon and text). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MapContentRestrictionTest {
    /**
     * HereSDKManager is a global object, so the icon provider is cleared after each test. A
     * provider left over from this test would let a later test keep restrictions that it expects
     * to be dropped.
     */
    @After fun tearDown() { stopKoin(); HereSDKManager.iconProvider = null }

    @Test
    fun aPickedRestrictionIsARowOfTheMapContentSheet() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Any FirebaseApp left from an earlier test in the same process is cleared first, because
        // initializing a second default app throws.
        FirebaseApp.clearInstancesForTest()
        FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("k").setProjectId("p").build())
        startKoin { androidContext(app); modules(coreModule, dataModule, domainModule, presentationModule) }
        // The provider is set before store. The row's icon assertion at the end depends on it.
        HereSDKManager.iconProvider = IconProvider(null)
        // IntegerRange(2, null) means at least two trailers with no upper bound, so the converted
        // restriction reports minValue 2.
        get<RestrictionRepositoryImpl>(RestrictionRepositoryImpl::class.java)
            .store(listOf(VehicleRestrictionResult(VehicleRestriction().apply { trailerCount = IntegerRange(2, null) })))

        val viewModel = get<MapContentViewModel>(MapContentViewModel::class.java)
        // Early states can have no rows, so first suspends until one does. It gives up after 90
        // seconds. single fails if the sheet holds more than one row, and the cast fails if that
        // row is not a restriction row.
        val row = withTimeout(90000) { viewModel.states.first { it.rows.isNotEmpty() } }.rows.single() as MapContentViewModel.State.Row.Restriction
        // The restriction is read back through the observe use case rather than from the input.
        // The row is then compared against what the domain layer holds, not against the HERE
        // object.
        val restriction = get<RestrictionUseCase.Observe>(RestrictionUseCase.Observe::class.java).invoke(Unit).value.single().restriction
        assertEquals(2, (restriction as Restriction.TrailerCount).minValue)
        assertEquals(restriction.text, row.description)
        assertTrue(row.icon != null)
    }
}
