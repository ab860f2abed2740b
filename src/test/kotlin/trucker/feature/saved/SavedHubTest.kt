/*
 * Checks that the saved hub's three entries navigate to their list screens and that two of them
 * record a waypoint definition mode. Koin gets the activity, route definition and saved modules
 * plus one Navigation single that also serves as SavedNavigation. The test opens the saved hub in
 * a navigation activity, then clicks each entry in turn, popping back to the hub in between.
 */
package trucker.feature.saved

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.truckersreport.hammer.R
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
import trucker.common.route.definition.di.routeDefinitionCommonModule
import trucker.common.route.definition.domain.WaypointDefinitionUseCase
import trucker.common.route.definition.model.WaypointDefinitionMode
import trucker.feature.saved.di.savedModule
import trucker.feature.saved.domain.SavedNavigation
import trucker.feature.saved.presentation.SavedViewModel
import trucker.library.activity.device.ActivityQueue
import trucker.library.activity.di.activityModule

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SavedHubTest {
    @After fun tearDown() { stopKoin() }

    @Test
    fun theThreeEntriesOpenTheirListsAndSetTheDefinitionMode() {
        startKoin {
            androidContext(ApplicationProvider.getApplicationContext<Application>())
            // Both lookups resolve to the same Navigation instance, built from the ActivityQueue
            // single.
            modules(activityModule, routeDefinitionCommonModule, savedModule, module { single { Navigation(get<ActivityQueue>()) }; single<SavedNavigation> { get<Navigation>() } })
        }
        // Gives the activity and its nav controller; the activity must be started before
        // navigation runs.
        val (activity, controller) = navigationActivity()
        started(activity)
        get<Navigation>(Navigation::class.java).navigateToSaved()
        // Navigation is posted to the main looper, so it is idled before the destination is read.
        ShadowLooper.idleMainLooper()
        assertEquals(R.id.savedFragment, controller.currentDestination?.id)
        val viewModel = get<SavedViewModel>(SavedViewModel::class.java)
        val mode = get<WaypointDefinitionUseCase.LoadMode>(WaypointDefinitionUseCase.LoadMode::class.java)

        viewModel.favoritesClicked()
        ShadowLooper.idleMainLooper()
        assertEquals(R.id.favoriteListFragment, controller.currentDestination?.id)
        // The favorites click also stores Favorites as the definition mode, read back through
        // LoadMode.
        assertEquals(WaypointDefinitionMode.Favorites, mode(Unit))

        // Popping back to the saved hub makes each click start from the same destination.
        controller.popBackStack()
        viewModel.savedRoutesClicked()
        ShadowLooper.idleMainLooper()
        assertEquals(R.id.savedRouteListFragment, controller.currentDestination?.id)

        controller.popBackStack()
        viewModel.driversReportsClicked()
        ShadowLooper.idleMainLooper()
        assertEquals(R.id.driversReportsFragment, controller.currentDestination?.id)
        // The drivers' reports entry sets the Report mode; the saved routes entry's mode is not
        // checked.
        assertEquals(WaypointDefinitionMode.Report, mode(Unit))
    }
}
