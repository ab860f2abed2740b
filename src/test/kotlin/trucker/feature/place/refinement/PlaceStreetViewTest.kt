/*
 * Checks that showing street view for a coordinate makes the street view view model emit that
 * coordinate, and that closing it clears the observed coordinate to null. All app Koin modules and
 * a Firebase app are started before each test, and Koin is stopped after it.
 */
package trucker.feature.place.refinement

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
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
import trucker.common.maps.model.Coordinate
import trucker.feature.place.refinement.domain.PlaceRefinementUseCase
import trucker.feature.place.refinement.presentation.PlaceStreetViewViewModel

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PlaceStreetViewTest {
    @Before fun setUp() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        FirebaseApp.clearInstancesForTest()
        FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("k").setProjectId("p").build())
        startKoin { androidContext(app); modules(coreModule, dataModule, domainModule, presentationModule) }
    }

    @After fun tearDown() = stopKoin()

    @Test
    fun streetViewOfAPlaceShowsItsCoordinateUntilClosed() {
        // ShowStreetView is called before the view model is fetched, so the view model's first
        // state already carries the coordinate.
        get<PlaceRefinementUseCase.ShowStreetView>(PlaceRefinementUseCase.ShowStreetView::class.java)
            .invoke(Coordinate.fromDoubles(41.88, -87.63))
        val viewModel = get<PlaceStreetViewViewModel>(PlaceStreetViewViewModel::class.java)
        // first takes the first emitted state and reads its coordinate, compared below to within
        // 1e-9.
        val state = runBlocking { viewModel.states.first() }.coordinate
        assertEquals(41.88, state.latitude, 1e-9)
        assertEquals(-87.63, state.longitude, 1e-9)

        // The coordinate is read from the observe use case's current value right after this call,
        // without waiting, so the test relies on closeStreetView clearing it before it returns.
        viewModel.closeStreetView(Unit)
        val observe = get<PlaceRefinementUseCase.ObserveStreetViewCoordinate>(PlaceRefinementUseCase.ObserveStreetViewCoordinate::class.java)
        assertNull(observe(Unit).value)
    }
}
